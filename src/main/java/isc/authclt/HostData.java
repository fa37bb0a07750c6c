/*
 * Holds one server endpoint's address and port, its connection counters and a fixed table of eight
 * per-connection records.
 */
package isc.authclt;

import java.net.InetAddress;

class HostData
{
	InetAddress  IPaddr;      // ip
	int    nPort;       // port
	int    bAutoAuth;   // 是否自动进行身份认证
	int    TimeConnFailed;
	int    nConnectedSockets;
	int    MaxSockets;  //最大连接
	private static final int MAX_SOCKET = 8;
  	SockData socket[] = new SockData[MAX_SOCKET];

  	int    hConnMutex ;//同步的信号量
  	int    dwThreadId; //线程
}
