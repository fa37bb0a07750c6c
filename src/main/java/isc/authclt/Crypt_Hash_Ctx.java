package isc.authclt;

/**
 * Per-hash state record holding the algorithm id, the digest length and the socket it runs on.
 */
class Crypt_Hash_Ctx
{
	/* data area */
	int dwHashAlgId;
	int dwHashLen;
	
	/* HASH state */
	int bHashed;
	
	byte context;
	
	SocketData socketData;
	
}
