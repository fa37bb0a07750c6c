/*
 * A Socket subclass that adds a free/busy flag, a lock built on its own BusyFlag, the connection's
 * streams, slot and host indexes and an error code. setBusy and free only toggle the flag, while
 * lock and unlock delegate to the BusyFlag.
 */
package isc.authclt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketData extends Socket
{
  private boolean  status = true;
  private BusyFlag bf = new BusyFlag();
  public OutputStream  os;
  public InputStream   is;
  public short host_idx;
  public short slot_idx;
  private int  errCode;

  public static void main(String[] args){
  }

  /**
   * Leaves the socket unconnected and both streams null, with slot_idx set to 1. The address
   * constructor leaves both indexes at 0.
   */
  public SocketData(){
    super();
    os = null;
    is = null;
    host_idx = 0;
    slot_idx = 1;
    errCode = 0;
    status = true;
  }

  public SocketData(String sorIP, int sorPort) throws UnknownHostException, IOException
  {
    super(sorIP, sorPort);
    is = super.getInputStream();
    os = super.getOutputStream();
    status = true;
  }

  /**
   * An IOException from close is printed rather than propagated, so callers cannot tell whether
   * closing failed.
   */
  public void destroy()
  {
    try
    {
      super.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public void free(){
    status = true;
  }

  public int getErrCode()
  {
    return errCode;
  }

  public boolean isFree(){
    return status;
  }

  public void lock()
  {
    // 获得一个信号量,如果系统空闲则以下程序直接继续运行,假如
    // 系统忙则以下程序等待,直到"占用信号量"的程序释放占用为止
    bf.getBusyFlag();
  }

  public void unlock()
  {
    bf.freeBusyFlag();
  }

  public void setBusy(){
    status = false;
  }

  public void setErrCode(int sorCode)
  {
    errCode = sorCode;
  }

}
