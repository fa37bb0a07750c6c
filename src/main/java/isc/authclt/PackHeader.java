/*
 * Parses and builds the fixed 32-byte header that precedes each packet, using big-endian
 * ByteBuffer order. Parsing reads each field at a fixed absolute offset: mark at 0, version at 2,
 * flag at 3, two lengths at 4 and 6, the packet number at 8, the MAC at 12, three times at 16, 20
 * and 24, and two further lengths at 28 and 30. Building writes the same fields sequentially in
 * that order. Fields are otherwise set one at a time and read through plain getters.
 */
package isc.authclt;

import java.nio.ByteBuffer;

public class PackHeader {
	/* 包头部分长度 */
	private final static int size = 32;

	private short packMark;
	private byte packVer;
	private byte packFlag;
	private short packLen;
	private short dataLen;
	private int packNum;
	private int packMac;
	private int sendTime;
	private int recvTime;
	private int respTime;
	private short packLenH;
	private short dataLenH;

	  /**
	   * Each private reader stores its field as a side effect, so a single pass over the buffer
	   * fills the whole header. An input array shorter than 32 bytes leaves every field at 0
	   * instead of throwing.
	   */
	  public PackHeader(byte[] sorHeader)
	  {
	    ByteBuffer bb = ByteBuffer.wrap(sorHeader);
	    getPackMark(bb);
	    getPackVer(bb);
	    getPackFlag(bb);
	    getPackPackLen(bb);
	    getDataLen(bb);
	    getPackNum(bb);
	    getPackMac(bb);
	    getSendTime(bb);
	    getRecvTime(bb);
	    getRespTime(bb);
	    getPackLenH(bb);
	    getDataLenH(bb);
	  }

	  /**
	   * 只创建零数据的包头
	   */
	  public PackHeader()
	  {
	    packMark = 0;
	    packVer = 0;
	    packFlag = 0;
	    packLen = 0;
	    dataLen = 0;
	    packNum = 0;
	    packMac = 0;
	    sendTime = 0;
	    recvTime = 0;
	    respTime = 0;
	    packLenH = 0;
	    dataLenH = 0;
	  }

	  /**
	   * The reader uses an absolute getShort, so the buffer position is neither used nor moved,
	   * and the calls in the constructor could run in any order. The field keeps its prior value
	   * when the buffer is null or shorter than 32 bytes.
	   */
	  private short getDataLen(ByteBuffer bb)
	  {
	    if (bb != null)
	    {
	      if (bb.limit() >= size)
	        dataLen = bb.getShort(6);
	    }
	    return dataLen;
	  }

	  private int getDataLenH(ByteBuffer bb)
	  {
	    if (bb != null)
	    {
	      if (bb.limit() >= size)
	        dataLenH = bb.getShort(30);
	    }
	    return dataLenH;
	  }

	  private byte getPackFlag(ByteBuffer bb)
	  {
	    if (bb != null)
	    {
	      if (bb.limit() >= size)
	        packFlag = bb.get(3);
	    }
	    return packFlag;
	  }

	  private int getPackLenH(ByteBuffer bb)
	  {
	    if (bb != null)
	    {
	      if (bb.limit() >= size)
	        packLenH = bb.getShort(28);
	    }
	    return packLenH;
	  }

	  private int getPackMac(ByteBuffer bb)
	  {
	    if (bb != null)
	    {
	      if (bb.limit() >= size)
	        packMac = bb.getInt(12);
	    }
	    return packMac;
	  }

	  private short getPackMark(ByteBuffer bb)
	  {
	    if (bb != null)
	    {
	      if (bb.limit() >= size)
	        packMark = bb.getShort(0);
	    }
	    return packMark;
	  }

	  private int getPackNum(ByteBuffer bb)
	  {
	    if (bb != null)
	    {
	      if (bb.limit() >= size)
	        packNum = bb.getInt(8);
	    }
	    return packNum;
	  }

	  private short getPackPackLen(ByteBuffer bb)
	  {
	    if (bb != null)
	    {
	      if (bb.limit() >= size)
	        packLen = bb.getShort(4);
	    }
	    return packLen;
	  }

	  private byte getPackVer(ByteBuffer bb)
	  {
	    if (bb != null)
	    {
	      if (bb.limit() >= size)
	        packVer = bb.get(2);
	    }
	    return packVer;
	  }

	  private int getRecvTime(ByteBuffer bb)
	  {
	    if (bb != null)
	    {
	      if (bb.limit() >= size)
	        recvTime = bb.getInt(20);
	    }
	    return recvTime;
	  }

	  private int getRespTime(ByteBuffer bb)
	  {
	    if (bb != null)
	    {
	      if (bb.limit() >= size)
	        respTime = bb.getInt(24);
	    }
	    return respTime;
	  }

	  private int getSendTime(ByteBuffer bb)
	  {
	    if (bb != null)
	    {
	      if (bb.limit() >= size)
	        sendTime = bb.getInt(16);
	    }
	    return sendTime;
	  }

	  /**
	   * Sets the MAC to 1213, serializes the header and reads offset 12 back. It prints 4bd (1213
	   * in hex) and then 0 for the untouched version byte.
	   */
	  public static void main(String[] args)
	  {
	    PackHeader pb = new PackHeader();
	    pb.setPackMac(1213);
	    ByteBuffer b = pb.toByteBuffer();

	    System.out.println(Integer.toHexString(pb.getPackMac(b)));
	    System.out.println(pb.getPackVer(b));
	  }

	  /**
	   * Always 32, the sum of the field widths written by toByteBuffer: 2+1+1+2+2+4*5+2+2.
	   */
	  public static int toSize()
	  {
	    return size;
	  }

	  /**
	   * The field is a signed short, so a wire value of 0x8000 or above reads as negative. For
	   * example, bytes 0x80 0x00 at offset 6 give -32768.
	   */
	  public short getDataLen()
	  {
	    return dataLen;
	  }

	  public short getDataLenH()
	  {
	    return dataLenH;
	  }

	  public byte getPackFlag()
	  {
	    return packFlag;
	  }

	  public short getPackLenH()
	  {
	    return packLenH;
	  }

	  public int getPackMac()
	  {
	    return packMac;
	  }

	  public short getPackMark()
	  {
	    return packMark;
	  }

	  public int getPackNum()
	  {
	    return packNum;
	  }

	  public short getPackPackLen()
	  {
	    return packLen;
	  }

	  public byte getPackVer()
	  {
	    return packVer;
	  }

	  public int getRecvTime()
	  {
	    return recvTime;
	  }

	  public int getRespTime()
	  {
	    return respTime;
	  }

	  public int getSendTime()
	  {
	    return sendTime;
	  }

	  public void setDataLen(short dataLen)
	  {
	    this.dataLen = dataLen;
	  }

	  public void setDataLenH(short dataLenH)
	  {
	    this.dataLenH = dataLenH;
	  }

	  public void setPackFlag(byte packFlag)
	  {
	    this.packFlag = packFlag;
	  }

	  public void setPackLen(short packLen)
	  {
	    this.packLen = packLen;
	  }

	  public void setPackLenH(short packLenH)
	  {
	    this.packLenH = packLenH;
	  }

	  public void setPackMac(int packMac)
	  {
	    this.packMac = packMac;
	  }

	  public void setPackMark(short packMark)
	  {
	    this.packMark = packMark;
	  }

	  public void setPackNum(int packNum)
	  {
	    this.packNum = packNum;
	  }

	  public void setPackVer(byte packVer)
	  {
	    this.packVer = packVer;
	  }

	  public void setRecvTime(int recvTime)
	  {
	    this.recvTime = recvTime;
	  }

	  public void setRespTime(int respTime)
	  {
	    this.respTime = respTime;
	  }

	  public void setSendTime(int sendTime)
	  {
	    this.sendTime = sendTime;
	  }

	  /**
	   * 将PackHeader 数据转变ByteBuffer数据
	   *
	   * @return ByteBuffer
	   */
	  public ByteBuffer toByteBuffer()
	  {
	    // After the twelve puts the position is 32, equal to the limit. A caller reading the
	    // result relatively must flip it first; array() returns all 32 bytes regardless of
	    // position.
	    ByteBuffer bb = ByteBuffer.allocate(size);
	    bb.putShort(packMark);
	    bb.put(packVer);
	    bb.put(packFlag);
	    bb.putShort(packLen);
	    bb.putShort(dataLen);
	    bb.putInt(packNum);
	    bb.putInt(packMac);
	    bb.putInt(sendTime);
	    bb.putInt(recvTime);
	    bb.putInt(respTime);
	    bb.putShort(packLenH);
	    bb.putShort(dataLenH);
	    return bb;
	  }
}
