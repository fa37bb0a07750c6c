package isc.authclt;

import java.net.Socket;

   /**
    * Per-connection record. sk is a 16-byte key buffer for this connection.
    */
   class SockData
   {
   	  Socket  sock;       //连接上的句柄
   	  byte[]  sk = new byte[16];   //每个连接的SK(原始)
   	  int  useTime;   // 使用次数
   	  int  status;    // 是否使用
   	  int hSemaphore; //信号

   }
