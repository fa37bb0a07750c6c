/*
 * Links a session handle to slot, host and socket indexes, flags and status.
 */
package isc.authclt;

class SessionData
{
	  int   session_handle; //句柄
	  short   slot_idx;       //0..
	  short   host_idx;       //0..
	  int   flag;
	  short   sock_idx;       //0..
	  short   status;
}
