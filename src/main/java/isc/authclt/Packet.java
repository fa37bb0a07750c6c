package isc.authclt;

/**
 * Raw command packet. len is kept apart from data and is not checked against data.length here.
 */
class Packet
{
  /* CLIENTHELLO, CLIENTAUTH, TESTNET, GETSRVPARAM, GETSRVINFO, GETOPTMSG */
  byte        cmd;
  byte        flags;
  ErrMsg     errMsg;
  byte[]      data;
  int          len;  
  
}
