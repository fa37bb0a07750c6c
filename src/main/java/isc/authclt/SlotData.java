/*
 * Holds one slot's container and provider settings, a PIN buffer and its length, a status and a
 * ten-entry host table with a separate host_Num counter.
 */
package isc.authclt;

public class SlotData
{
  public int  slot_id    ;//槽(插槽)
  public String  szContainer ;//容器
  public String  szProvider;//提供者

  public int  dwProvType ;//提供类
  public int  dwFlags    ;//标志

  public StringBuffer user_pin      = new StringBuffer(16);//pin
  public int user_pin_len;//pin的长
  


  public int   dwThreadId;
  public int   hMutex;

  public int status           ;//0正常
  private int    MAX_HOST = 10;
  public HostData  host[] = new HostData[MAX_HOST];
  public int    host_Num       ;//主机

  public SlotData()
  {
  }

  /**
   * Only the scalar fields and the PIN buffer are reset; the HostData references in host stay as
   * they were. Resetting MAX_HOST does not resize host.
   */
  public void clear()
  {
    MAX_HOST = 10;

  	slot_id     = 0     ;
  	szContainer ="" ;
  	szProvider  ="" ;
  	dwProvType  = 0 ;
  	dwFlags     = 0 ;
  	user_pin    = new StringBuffer(16);
  	user_pin_len= 0 ;
  	status = 0;
  	hMutex     = 0 ;
  	dwThreadId = 0 ;
  	host_Num   = 0 ;
  }
}
