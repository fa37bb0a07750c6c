/*
 * Builds a sample request packet as XML text, parses it with PacketParser and prints the action
 * taken from the parsed head's service group, as a manual check of the parser.
 */
package com.mitetia.common;

import com.mitetia.common.packet.Packet;
import com.mitetia.common.packet.PacketParser;

public class TestAll {

	public static void main(String[] args) throws Exception {
		// The whole document is passed as one string; any parse failure leaves main, which
		// declares throws Exception.
		Packet packetResponse = PacketParser.parse(getRequestXml());

		// The chain calls getService on the parsed head directly; the sample's service element
		// holds an action element, which is the value this prints.
		System.out.println(packetResponse.getHead().getService().getAction());

	}

	private static String getRequestXml() {
		// Fragments are joined with no newlines; the runs of tabs and spaces become whitespace
		// text between elements, and the security block also carries XML comments, so the parser
		// meets both.
		StringBuffer sb = new StringBuffer();

		sb.append("<root identity=\"4028800A2F297495012F2978971A0001\">");
		sb.append("					");
		sb.append("	<head>");
		sb.append("		<service>");
		sb.append("			<handler>szltaxNsrSecurityServiceHandler</handler>");
		sb.append("			<action>czyLogin</action>");

		sb.append("         <security>                                                                                                               ");
		sb
				.append("             <principal>demo_user</principal><!-- 调用webservice的用户名 -->                                                        ");
		sb
				.append("             <credentials>CREDENTIALS_PLACEHOLDER</credentials><!-- 调用webservice的密码 -->                                              ");
		sb.append("         </security>                                                                                                              ");

		sb.append("		</service>");
		sb.append("		<createTime>1302070859546</createTime>");
		sb.append("	</head>");
		sb.append("	<body>");
		sb.append("		<items>");
		sb.append("			<item>");
		sb.append("				<czymm>PASSWORD_PLACEHOLDER</czymm>");
		sb.append("				<czyhm>205798610000</czyhm>");
		sb.append("				<method>loginBySecurityCodeExecute</method>");
		sb.append("				<zhdlip>192.168.0.138</zhdlip>");
		sb.append("				<nsrbm>20579861</nsrbm>");
		sb.append("			</item>");
		sb.append("		</items>");
		sb.append("	</body>");
		sb.append("</root>");
		return sb.toString();
	}

}
