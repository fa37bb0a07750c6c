/*
 * Parses a response packet with PacketParser and copies the named node values from the groups
 * under a given item key into Info objects, with key j going to slot j. getDataList reads only the
 * first group, and getArrayDataList builds one Info per group in order. If parsing or lookup
 * throws, the trace is printed and getDataList returns an Info with every slot null, while
 * getArrayDataList returns the list built so far.
 */
package com.peltenor.tool;

import com.mitetia.common.packet.PGroup;
import com.mitetia.common.packet.Packet;
import com.mitetia.common.packet.PacketParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataList {
	// 获取单个
	public static Info getDataList(String pack, String[] keys, String xml) {
		Info info = new Info(new String[keys.length]);
		try {
			Packet packetResponse = PacketParser.parse(pack);
			List<?> xxList = packetResponse.getBody()
					.getItems(xml)
					.getAllItem();
			PGroup p;
			Map<String, String> map;
			if (xxList != null && xxList.size() > 0) {
				p = (PGroup) xxList.get(0);
				map = p.getAllNodeValuesAsMap();
				for (int j = 0; j < keys.length; j++) {
					// A key missing from the group gives map.get null, which is passed through
					// StringUtil.getString.
					info.setItem(j, StringUtil.getString(map.get(keys[j])));
				}
				return info;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;

	}

	// 获取列表
	public static ArrayList<Info> getArrayDataList(String pack, String[] keys,
			String xml) {
		ArrayList<Info> datalist = new ArrayList<Info>();
		try {
			Packet packetResponse = PacketParser.parse(pack);
			List<?> xxList = packetResponse.getBody()
					.getItems(xml)
					.getAllItem();
			int count = -1;
			PGroup p;
			Map<String, String> map;
			if (xxList != null && xxList.size() > 0) {
				count = xxList.size();
				for (int i = 0; i < count; i++) {
					Info info = new Info(new String[keys.length]);
					p = (PGroup) xxList.get(i);
					map = p.getAllNodeValuesAsMap();
					for (int j = 0; j < keys.length; j++) {
						info.setItem(j, StringUtil.getString(map.get(keys[j])));
					}
					datalist.add(info);
				}
				return datalist;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datalist;
	}

}
