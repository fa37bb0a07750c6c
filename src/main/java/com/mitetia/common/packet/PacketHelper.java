/*
 * Builds failure reply packets carrying reply code 1 and a fixed service-failure message,
 * optionally addressed to a request.
 */
package com.mitetia.common.packet;

/**
 * 提供一些对与Packet的操作封装
 */
public class PacketHelper {

	private PacketHelper() {
	}

	/**
	 * 根据请求报文和异常生成异常应答报文
	 * 
	 * @param requestPacket
	 * @param ex
	 * @return
	 */
	public static Packet genExceptionPacket(Packet requestPacket,
			Exception ex) {
		// The request head is copied before replyFor and createTime are set, so these two values
		// describe the reply.
		Packet packet = genExceptionPacket(ex);
		packet.getHead().copy(requestPacket.getHead());
		packet.getHead().getService().setReplyFor(requestPacket.getIdentity());
		packet.getHead().setCreateTime(String.valueOf(System.currentTimeMillis()));
		return packet;
	}

	/**
	 * 根据异常生成异常应答报文
	 * 
	 * @param ex
	 * @return
	 */
	public static Packet genExceptionPacket(Throwable ex) {
		Packet packet = new Packet();
		PService service = packet.getHead().getService();
		service.setReplyCode("1");
		service.setReplyMsg("服务异常");
		return packet;
	}

}
