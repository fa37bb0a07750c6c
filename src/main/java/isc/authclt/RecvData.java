/*
 * Carries one server reply: a packet number, an error code and two independent payloads, each with
 * its own recorded length. Every setRecvData and setRecvData1 variant stores a newly allocated
 * array, so later writes to the caller's buffer do not reach the stored payload. The getters,
 * however, return the stored arrays themselves. The lengths are set separately and are not checked
 * against the arrays. clean() returns every field to 0 or null so the object can be reused.
 */
package isc.authclt;

/**
 * 用于装载服务器返回的数据
 */
public class RecvData
{
  private int packNo = 0;
  private int recvLen = 0;
  private int recvLen1 = 0;
  private byte[] recvData = null;
  private byte[] recvData1 = null;
  private int errCode = 0;

  public static void main(String[] ds)
  {
    byte[] bytes = new byte[8];
    for (int i = 0; i < 8; i++)
      bytes[i] = (byte)i;
    new RecvData();
  }

  public RecvData()
  {
  }

  public void clean()
  {
    packNo = 0;
    recvLen = 0;
    recvLen1 = 0;
    recvData = null;
    recvData1 = null;
    errCode = 0;
  }

  public int getErrCode()
  {
    return errCode;
  }

  public int getPackNo()
  {
    return packNo;
  }

  public byte[] getRecvData()
  {
    return recvData;
  }

  public byte[] getRecvData1()
  {
    return recvData1;
  }

  public int getRecvLen()
  {
    return recvLen;
  }

  public int getRecvLen1()
  {
    return recvLen1;
  }

  //设置服务器的返回错
  public void setErrCode(int errCode)
  {
    this.errCode = errCode;
  }

  //设置包号
  public void setPackNo(int packNo)
  {
    this.packNo = packNo;
  }

  //设置接收到包的长
  public void setReceiveLen(int len)
  {
    recvLen = len;
  }

  //设置接收到包的长
  public void setReceiveLen1(int len1)
  {
    recvLen1 = len1;
  }

  //设置返回的有效数
  public void setRecvData(byte[] sorData)
  {
    // A null argument fails with NullPointerException from clone().
    recvData = (byte[])sorData.clone();
  }

  //设置返回的有效数
  public void setRecvData(byte[] sorData, int sorLen)
  {
    recvData = new byte[sorLen];
    System.arraycopy(sorData,  0,recvData,  0, sorLen);
  }

  //设置返回的有效数
  public void setRecvData(byte[] sorData,int sorPos, int sorLen)
  {
    recvData = new byte[sorLen];
    System.arraycopy(sorData, sorPos, recvData, 0, sorLen);
  }

  //设置返回的有效数
  public void setRecvData1(byte[] sorData)
  {
    recvData1 = (byte[])sorData.clone();
  }

  //设置返回的有效数
  public void setRecvData1(byte[] sorData, int sorLen)
  {
    recvData1 = new byte[sorLen];
    System.arraycopy(sorData, 0, recvData1, 0, sorLen);
  }

  //设置返回的有效数
  public void setRecvData1(byte[] sorData,int sorPos, int sorLen)
  {
    recvData1 = new byte[sorLen];
    System.arraycopy(sorData, sorPos, recvData1, 0, sorLen);
  }
}
