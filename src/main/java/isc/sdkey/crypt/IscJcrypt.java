/*
 * Wraps a native cryptographic device library in string-based Java calls. It opens and logs in to
 * a device, reads certificates, hashes, signs and verifies data, builds and opens digital
 * envelopes, runs a four-step client/server authentication exchange, and parses certificate
 * fields. Each public operation converts hex, Base64 or plain text input to bytes, calls a native
 * method and encodes the binary output back to text. Results go into shared public fields: errCode
 * holds the status, strResult the encoded output and errMsg an operation-labelled message. The
 * handle in hProv is used by every device operation, so openDevice must succeed first, and because
 * each call overwrites the same fields, callers must read results before the next call.
 */
package isc.sdkey.crypt;

import java.io.UnsupportedEncodingException;

public class IscJcrypt {

	/**
	 * Status of the last operation, where 0 means success and any other value is an error code
	 * whose text makeErrMsg looks up.
	 */
	public int errCode;
	public String serialNumber;
	/**
	 * Text output of the last successful operation, such as an encoded hash, signature,
	 * certificate or handshake message; most operations leave it unchanged when they fail.
	 */
	public String strResult;
	/**
	 * Set by isDeviceOpened() to the current handle, so a nonzero value means a device is open.
	 */
	public int isDeviceOpened;
	public String errMsg;
	/**
	 * One-element in/out length shared by many native calls: each method stores the buffer
	 * capacity here before the call and reads the produced length from it afterwards.
	 */
	public int[] lenResult = new int[1];
	/**
	 * Native device handle; 0 means no device is open, and openDevice and closeDevice are the only
	 * methods that change it.
	 */
	public int hProv = 0;
	
	/**
	 * Capacity in bytes of the hash, signature and handshake output buffers.
	 */
	private int MAX_BUFF_LENGTH = 4096;
	/**
	 * Capacity in bytes of certificate and key-information buffers.
	 */
	private int MAX_CERT_LENGTH = 2048;
	private int AT_KEYEXCHANGE = 1;
	/**
	 * Key specification passed by sign() to select the signing key.
	 */
	private int AT_SIGNATURE = 2;
	private int CAPUBKEY               =0x0;
	private int PUBKEY_CERTIFICATE     =0x0020;
	private int PUBKEY_RSA_PKCS1       =0x0030;
	private int PUBKEY_RSA_MODULUS     =0x0040;
	
	private int SIGN_INCLUDE_NONE      =0x0;
	private int SIGN_INCLUDE_DATA      =0x0001;
	private int SIGN_INCLUDE_CERT      =0x0001;
	private int SIGN_EXCLUDE_SIGN      =0x0004;
	private int SIGN_HASHED_DATA     =0x0010;
	
	/**
	 * Output-format bits read by toResultString; B64CRLF is the B64 bit 0x400000 plus 0x10000.
	 */
	private int SIGN_FORMAT_B64        =0x400000;
	private int SIGN_FORMAT_B64CRLF    =0x410000;
	private int SIGN_INCLUDE_ATTR      =0x0008;
	
	private int ERR_DATA_LENGTH = 9;
	private int ERR_FUNCTION_PARAM = 11;
	
	/**
	 * Provider type codes passed to openDevice as dwProvType; a value of 0 there selects
	 * CRYPT_PROV_TYPE_APKCS11.
	 */
	public static final int CRYPT_PROV_TYPE_GPKCS11 = 512;
	public static final int CRYPT_PROV_TYPE_CPKCS11 = 515;
	public static final int CRYPT_PROV_TYPE_APKCS11 = 1540;
	public static final int CRYPT_PROV_TYPE_RPKCS11 = 516;
	public static final int CRYPT_PROV_TYPE_FILE = 256;
	public static final int CRYPT_PROV_TYPE_CARD = 259;
	public static final int CRYPT_PROV_TYPE_EXTCARD = 1027;
	public static final int CRYPT_PROV_TYPE_SBOX = 260;
	public static final int CRYPT_PROV_TYPE_IC = 257;
	public static final int CRYPT_PROV_TYPE_IKEY = 258;
	
	/**
	 * Encoding flags for the native codecs; Crypt_GetStringType results are compared with
	 * CRYPT_STRING_TYPE_BASE64 to choose between Base64 and hex decoding.
	 */
	private final int CRYPT_STRING_TYPE_CRLF                 =0x00000001;
	private final int CRYPT_STRING_TYPE_BASE64               =0x00000040;
	private final int CRYPT_STRING_TYPE_BASE64CRLF           =0x00000041;
	private final int CRYPT_STRING_TYPE_BASE64CERTHEADER     =0x00000043;
	private final int CRYPT_STRING_TYPE_BASE64REQUESTHEADER  =0x00000045;
	private final int CRYPT_STRING_TYPE_BASE64X509CRLHEADER  =0x00000047;
	private final int CRYPT_STRING_TYPE_HEX                  =0x00000010;
	private final int CRYPT_STRING_TYPE_HEXCRLF              =0x00000011;
	private final int CRYPT_STRING_TYPE_HEXADDR              =0x00000013;
	private final int CRYPT_STRING_TYPE_HEXASCIIADDR         =0x00000015;

	
	/**
	 * Loads both native libraries; System.loadLibrary throws UnsatisfiedLinkError if either cannot
	 * be found, so construction fails before any native method is used.
	 */
	public IscJcrypt(){
		System.loadLibrary("WDPKCS11");
		System.loadLibrary("IscJcryptApi");
	}
    /**
     * Both PINs are sent to native code as bytes in the platform default charset; the status is
     * also kept in errCode and errMsg.
     */
    public int ChangePin(int hProv,String oldpwd,String newpwd){
    	
    	byte[] opwd=StringToByteArray(oldpwd);
    	byte[] npwd=StringToByteArray(newpwd);
    	this.errCode=this.Crypt_ChangePin(hProv,opwd,npwd);	
		makeErrMsg(errCode);
		errMsg = "修改Pin码--"+errMsg;
		return this.errCode;	
    }
	
    public String ByteArrayToString(byte[] byteData,int startPos,int length,int flags){
		String s = null;

		// Null or empty input and a length of zero after clamping both return null rather than an
		// empty string.
		if(byteData==null || byteData.length==0) return s;

		// A range running past the end is clamped, e.g. 10 bytes with startPos 4 and length 20
		// becomes length 6.
		if(length + startPos > byteData.length){
			length = byteData.length - startPos;
		}
		if(length==0) return s;
		byte[] dataNew = byteCopy(byteData,startPos,length);
		// Flag 0 decodes the bytes as text in the platform default charset; any other flag is a
		// CRYPT_STRING_TYPE_* encoding done natively.
		if(flags == 0){
			s = new String(dataNew);
		}else{
			
			// The buffer allows three characters per input byte plus ten, e.g. 100 bytes gets 310;
			// hex needs two per byte. The native call replaces lenBuff[0] with the number of
			// characters it wrote.
			int[] lenBuff = {length * 3 + 10};
			byte[] strBuff = new byte[lenBuff[0]];
			
			int errCode = Crypt_BinaryToString(dataNew,length,flags,strBuff,lenBuff);
			// A native failure returns null; the local errCode hides the field, so this.errCode is
			// not updated.
			if(errCode==0){
				s = new String(strBuff,0,lenBuff[0]);
			}
				
		}
		return s;
	}
	
	/**
	 * Inverse of ByteArrayToString: flag 0 encodes the substring in the platform default charset,
	 * other flags decode it natively from hex or Base64.
	 */
	public byte[] StringToByteArray(String strString,int startPos,int length,int flags){
		byte[] bs = null;
		if(strString==null) return bs;
		// Clamps an overlong range the same way as ByteArrayToString; an empty result returns
		// null.
		if(length + startPos > strString.length()){
			length = strString.length() - startPos;
		}
		if(length==0) return bs;
		String strNew = strString.substring(startPos,startPos+length);
		if(flags == 0){
			bs = strNew.getBytes();

		}else{
			// Hex and Base64 never decode to more bytes than input characters, so the string
			// length is enough capacity; the native call shrinks len[0] to the decoded count, e.g.
			// "0A1B" gives 2.
			int[] len = {strNew.length()};//按字节理论长度分配存储空间
			byte[] data = new byte[len[0]];
			
			int errCode = Crypt_StringToBinary(strNew,strNew.length(),flags,data,len);
			if(errCode==0){
				// Trims the buffer to the decoded byte count.
				bs = byteCopy(data,0,len[0]);
			}
		}
		return bs;
	}
	
	/**数组截取
	 */
	public byte[] byteCopy(byte[] byteData,int startPos,int length){
		// System.arraycopy throws IndexOutOfBoundsException if startPos and length leave the
		// source array.
		byte[] bytenew = new byte[length];
		System.arraycopy(byteData, startPos, bytenew, 0, length);
		return bytenew;
	}
	
	public String ByteArrayToString(byte[] byteData,int startPos,int length){
		// A plain-text decode of a sub-range, since flag 0 is passed.
		return byteData==null?null:ByteArrayToString(byteData,startPos,length,0);
	}

	public String ByteArrayToString(byte[] byteData ){
		return byteData==null?null:new String(byteData);
	}
	
	public String ByteArrayToHexString(byte[] byteData,int startPos,int length){
		
		return ByteArrayToString(byteData,startPos,length,CRYPT_STRING_TYPE_HEX);
	}
	
	/**
	 * Unlike the ranged overloads, the whole-array forms read byteData.length first, so null input
	 * throws NullPointerException instead of returning null.
	 */
	public String ByteArrayToHexString(byte[] byteData ){
		
		return ByteArrayToString(byteData,0,byteData.length,CRYPT_STRING_TYPE_HEX);
	}
	
	public String ByteArrayToBase64String(byte[] byteData,int startPos,int length){
		
		return ByteArrayToString(byteData,startPos,length,CRYPT_STRING_TYPE_BASE64);
	}
	public String ByteArrayToBase64String(byte[] byteData ){
		return ByteArrayToString(byteData,0,byteData.length,CRYPT_STRING_TYPE_BASE64);
	}

	/**
	 * Native codecs; the int[] length carries buffer capacity in and produced length out.
	 */
	private native int Crypt_StringToBinary(String s,int strLen,int flags, byte[] dataResult,int[] lenResult);
	public static native int Crypt_BinaryToString(byte[] data,int datalen,int flags,byte[] strResult,int[] lenResult);
	
	public String ByteArrayToBase64StringCrlf(byte[] byteData,int startPos,int length){
		
		return ByteArrayToString(byteData,startPos,length,CRYPT_STRING_TYPE_BASE64CRLF);
	}
	public String ByteArrayToBase64StringCrlf(byte[] byteData ){
		
		return ByteArrayToString(byteData,0,byteData.length,CRYPT_STRING_TYPE_BASE64CRLF);
	}

	
	/**
	 * Encodes in the platform default charset; unlike the ranged overload it has no null check.
	 */
	public byte[] StringToByteArray(String strString ){
		
		return strString.getBytes();
	}
	public byte[] HexStringToByteArray(String strHex ){
		
		// Decodes the whole string as hex; a native decoding failure returns null.
		return StringToByteArray(strHex,0,strHex.length(),CRYPT_STRING_TYPE_HEX);
	}
	public byte[] Base64StringToByteArray(String strBase64 ){
		
		return StringToByteArray(strBase64,0,strBase64.length(),CRYPT_STRING_TYPE_BASE64);
	}

	/**
	 * Native decoders into caller-supplied buffers; their return value is the number of bytes
	 * written, which callers use as the data length.
	 */
	private native int HexStringToByteArray(String hex,byte[] byteResult,int lenBuff);
	
	private native int StringToByteArray(String hex,byte[] byteResult,int lenBuff);
	
	private static native int toByteArrayLen(String hex,byte[] byteResult,int lenBuff);
	
	/**
	 * Reports the encoding a string appears to use; callers compare it with
	 * CRYPT_STRING_TYPE_BASE64 and otherwise treat the string as hex.
	 */
	private native int Crypt_GetStringType(String str);
	private static native int HexStringToByte(String hex,byte[] byteResult);
	
	private static native String ByteToHexString(byte[] byteData,int datalen);

	private static native int Time_StrToByte(String strlocatime,byte[] byteTime);
	
	private static native String Time_ByteToStr(byte[] byteTime);

	/**
	 * Every native call here returns a status that the Java code treats as success only when it is
	 * 0; any other value is passed to makeErrMsg.
	 */
	private native int Crypt_OpenDevice(int[] phProv, byte[] containerName,String providerName, int provType,int dwFlags);
	private native int Crypt_Login(int hProv, String pwd);
	private native int Crypt_CloseDevice(int hProv);
	private native int Crypt_ChangePin(int hProv, byte[] oldPwd, byte[] newPwd);
	private native int Crypt_ReadCert(int hProv,int keySpec,byte[] cert,int[] certLen);
	private native int Crypt_WriteCert(int hProv,int keySpec,byte[] cert,int certLen);
	private native int Crypt_GenRandom(int hProv, int iByteCount, byte[] bRandom);
	private native int Crypt_Hash(int hProv, byte[] bSrcData, int SrcDataLen, int hashAlg, byte[] bDestInfo,int[] DestInfoLen);
	private native int Crypt_Sign(int hProv,byte[] bData,int dataLen,int signAlg, int keySpec,byte[] bSign,int[] signLen);
	private native int Crypt_SignHash(int hProv, byte[] bHash, int hashLen, int signAlg, int keySpec,byte[] bSign, int[] signLen);
	private native int Crypt_SignData(int hProv, byte[] bData,int dataLen,int signAlg, byte[] bTime, int Format,byte[] bSign, int[] signLen);
	private native int Crypt_SignData(int hProv, byte[] bData,int dataLen,int signAlg, int keySpec,byte[] bSign, int[] signLen);
	private native int Crypt_VerifySign(int hProv,byte[] data,int dataLen,int signAlgid,int keySpec,byte[] sign,int SignLen,byte[] keyInfo,int keyInfoLen);
	private native int Crypt_VerifySignedData(int hProv,byte[] SignedData,int SignedDataLen,int Flags,byte[] Data,int DataLen,byte[] Cert,int certlen);
	private native int Crypt_EnvelopData(int hProv,byte[] bSrcData,int SrcDataLen,int encAlgID,byte[] bReceiverInfo,int RecvInfoLen,int signAlgID,byte[] bTime,int Flags,byte[] bEnvelopedData,int[] envelopedDataLen);
	private native int Crypt_VerifyEnvelopedData(int hProv,byte[] EnvelopedData,int EnvelopedDataLen,byte[] Data,int DataLen,byte[] SenderCert,int SenderCertLen,byte[] EnvelopedContent,int[] EnvelopedContentLen);
	private native int Crypt_GetCertInfo2(byte[] Cert,int certLen,int certInfoNo,int[] InfoType,byte[] certInfo,int[] infoLen);
	private native int Crypt_GetErrorMsg(int errorCode,byte[] errorMsg,int msgLen);
	
	private native int Crypt_AlgNameToAlgId(String algName,int[] algId);
	private native int Crypt_GetHashAlgId(byte[] signedData,int lenSignedData,int[] signAlgid);
	private native int Crypt_SignAlgIdToHashAlgId(int signAlgId,int[] hashAlgId);
	private native int Crypt_HashFile(int hProv,String fileName,int hashAlgId,byte[] hashResult,int[] lenResult); 
	private native int Crypt_PublicEncrypt(int hProv,byte[] data,int dataLen,int flag,byte[] key,int[] keyLen,byte[] cert,int cerLen);
	private native int Crypt_PrivateDecrypt(int hProv,byte[] data,int dataLen,int flag,byte[] key,int[] keyLen);
	private native int Crypt_ReadPublicKey(int hprov,int flag,byte[] key,int[] keyLen);  
	private native int Crypt_VerifySignFile(int hProv,String Filename,int Flags,int algid,byte[] sign,int signLen,byte[] cert,int certLen);
    
    /**
     * The four handshake natives are public, so they can be called directly instead of through the
     * hex-string wrappers below.
     */
    public native int Crypt_ClientHello(int hProv, int flags, byte[] clientHello,
			int[] clientHelloLen);
    public native int Crypt_ServerHello(int hProv, byte[] clientHello,
			int clientHelloLen, byte[] serverHello, int[] serverHelloLen,
			byte[] serverRandom, int[] serverRandomLen);
    public native int Crypt_ClientAuth(int hProv, byte[] serverHello, int serverHelloLen, byte[] clientAuth, int[] clientAuthLen);
    public native int Crypt_ServerAuth(int hProv, byte[] clientAuth,
			int clientAuthLen, byte[] serverRandom, int serverRandomLen,
			byte[] clientInfo, int[] clientInfoLen, byte[] sk, int[] skLen);

	/**
	 * Any handle already held is closed first, so at most one is kept. Empty provider, container
	 * or password falls back to a built-in default, and provider type 0 to
	 * CRYPT_PROV_TYPE_APKCS11.
	 */
	private int openDevice(String strProvider,String strContainer,int dwProvType,String passwd){
		int[] tmpProv = {0};
		if(this.hProv!=0) closeDevice();
		if(isEmpty(strProvider)) strProvider = "authclt" ;
		if(isEmpty(strContainer)) strContainer = "slot1" ;
		if(isEmpty(passwd)) passwd = "88880001" ;
		if(dwProvType == 0) dwProvType = CRYPT_PROV_TYPE_APKCS11 ;
		byte[] byteContainer=strContainer.getBytes();
		// The container name goes to native code as default-charset bytes, with flags 0.
		this.errCode = Crypt_OpenDevice(tmpProv,byteContainer,strProvider,dwProvType,0);		
		if(this.errCode==0){
			// The handle is kept even if the following login fails, so closeDevice can still
			// release it.
			this.hProv = tmpProv[0];
			// errCode ends as the login status, so a nonzero return can mean the device is open
			// but not logged in.
			this.errCode = this.Crypt_Login(this.hProv,passwd);
			makeErrMsg(errCode);
			errMsg = "打开加密设备时验证用户口令--"+errMsg;
			
			// strResult is set to the container name whether or not login succeeded.
			this.strResult = strContainer;
		}else{
			makeErrMsg(errCode);
			errMsg = "打开设备--"+errMsg;
		}
		
		return this.errCode;
	}

	public int openDevice(String strPassword){
		// Uses container "slot0", provider type CRYPT_PROV_TYPE_CPKCS11 and the default provider
		// name.
		return openDevice("","slot0",CRYPT_PROV_TYPE_CPKCS11,strPassword);
	}	
//	'检查当前是否已经打开设备
	public int isDeviceOpened(){

		// Always returns 0; the answer is in the isDeviceOpened field.
		this.errCode = 0;
		this.isDeviceOpened =  this.hProv;
		
		makeErrMsg(errCode);
		errMsg = "查询设备--"+errMsg;
		return this.errCode;
	}	
//	'关闭设备
	public int closeDevice(){
		// With no handle held, errCode keeps its previous value and the message below is rebuilt
		// from it.
		if(this.hProv!=0)
			this.errCode = Crypt_CloseDevice(this.hProv);
		this.hProv = 0;
		
		makeErrMsg(errCode);
		errMsg = "关闭加密设备--"+errMsg;
		return this.errCode;
	}
//	'获取错误信息
	private void makeErrMsg(int errCode){
		
		// The native call fills a 200-byte GBK buffer; text after the first ')' is dropped, and if
		// no ')' is present indexOf gives -1 and the message becomes empty.
		byte[] byteMsg=new byte[200];
		Crypt_GetErrorMsg(errCode,byteMsg,byteMsg.length);
		try {
			this.errMsg=new String(byteMsg,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.errMsg=this.errMsg.substring(0,this.errMsg.indexOf(")")+1);
	}

//		'获取错误信息
	public String getErrMsg(int errCode){

		// Unlike makeErrMsg, keeps the full 200-byte decoded buffer, including any trailing NUL
		// characters, and also overwrites errMsg.
		byte[] byteMsg=new byte[200];
		Crypt_GetErrorMsg(errCode,byteMsg,byteMsg.length);
		try {
			this.errMsg=new String(byteMsg,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return this.errMsg;
	}

//		'返回错误信息的字符串形式
	public String getErrMsg(String str,int errCode){
		
		// E.g. getErrMsg("Open", 9) returns "Open--" followed by the text for code 9.
		return isEmpty(str) ? getErrMsg(errCode):str+"--"+getErrMsg(errCode);
	}

	/** 取 Local Error Message
	 * @return Error Message
	 */
	public String getErrMsg(){

		return this.errMsg;	
	}

//		'系统数据转化显示函数

	private String toResultString(byte[] byteData,int length,int dwFlags){
		// Encodes the first length bytes of byteData as chosen by the format bits of dwFlags.
		String strRes ;
		// B64CRLF is tested first because its value also contains the B64 bit; e.g. 0x410000 gives
		// line-broken Base64, 0x400010 plain Base64 and 0 hex.
		if((SIGN_FORMAT_B64CRLF & dwFlags) == SIGN_FORMAT_B64CRLF){
			strRes = this.ByteArrayToBase64StringCrlf(byteData,0,length);

		}else if((SIGN_FORMAT_B64 & dwFlags) == SIGN_FORMAT_B64){
			strRes = this.ByteArrayToBase64String(byteData,0,length) ;
		}else{
			strRes = this.ByteArrayToHexString(byteData,0,length);
			
		}
		return strRes;

		}
		
	public int readCert(int certNo,int dwFlags){
		// Reads certificate certNo into a 2048-byte buffer; on success strResult holds it encoded
		// as dwFlags selects, hex by default.
		byte[] byteCER =new byte[MAX_CERT_LENGTH];
		this.lenResult[0]=MAX_CERT_LENGTH;
		this.errCode = this.Crypt_ReadCert(this.hProv,certNo,byteCER,this.lenResult);			

		if(this.errCode==0){
			this.strResult =this.toResultString(byteCER,this.lenResult[0],dwFlags);
		
		}
		this.makeErrMsg(this.errCode);
		this.errMsg = "读出证书--"+this.errMsg;
		
		return this.errCode;	

	}
	public int readCert(int certNo){

		// Returns the certificate in hex.
		return readCert(certNo,0);
	}
//	''对数据进行杂凑运算。
//	''strData数据。
//	''lenData数据长度，如为0，则自动取长度。
//	''strAlgid杂凑算法，如：“SHA1”。
//	''dwFlags类型参数。取值为SIGN_FORMAT_B64时，返回base64编码方式；否则返回Hex编码方式。
	public int digestData(String strData,int lenData,String strAlgid,int dwFlags){
		
		// The output capacity covers digests longer than SHA1's 20 bytes, such as SHA-256 or SM3.
		byte[] byteHash=new byte[MAX_BUFF_LENGTH];
		// Receives the numeric algorithm id looked up from strAlgid.
		int[] hashAlgid=new int[1];

		// Empty data fails with ERR_FUNCTION_PARAM before any native call.
		if(isEmpty(strData)){
			this.errCode = this.ERR_FUNCTION_PARAM;
			this.makeErrMsg(this.errCode);
			this.errMsg = "数据摘要--"+this.errMsg;
			
			return this.errCode;
		}
		// With lenData 0 the length becomes strData.length(), so the hex test below can match only
		// when the caller passes the byte count.
		if(lenData==0)  lenData = strData.length();
		int len = 0;
		
		int lenBuf = lenData * 2;
		byte[] byteData =new byte[lenBuf];
		// Input is treated as hex only when it has exactly twice lenData characters, e.g. "0A1B"
		// with lenData 2 hashes two bytes, while with lenData 0 (taken as 4) it hashes four text
		// bytes.
		if(lenData * 2 == strData.length()){
			len = this.HexStringToByteArray(strData,byteData,lenData);
		}
		else{
			byteData =strData.getBytes();
			len = byteData.length;
		}

		// An empty algorithm name defaults to SHA1.
		if(isEmpty(strAlgid)) strAlgid = "SHA1";
		this.errCode = Crypt_AlgNameToAlgId(strAlgid, hashAlgid);
		if(this.errCode==0){
			
			// The shared lenResult must be reset to the buffer capacity before every native call.
			this.lenResult[0]=byteHash.length;
			this.errCode = Crypt_Hash(this.hProv,byteData,len,hashAlgid[0], byteHash, this.lenResult);
		}
		// Encodes the digest as dwFlags selects, hex by default.
		if(this.errCode==0)	this.strResult = this.toResultString(byteHash,this.lenResult[0],dwFlags);

		this.makeErrMsg(this.errCode);
		this.errMsg = "数据摘要--"+this.errMsg;
			
		return this.errCode;		
	}
	
	public int digestData(String strData,int lenData,String strAlgid){
		       
		return digestData(strData,lenData,strAlgid,0);
	}	
	
	public int digestData(String strData ){
	       
		// Hashes the text bytes of strData with SHA1 and returns hex.
		return digestData(strData,0,"SHA1",0);
	}

//	''对数据进行数字签名。
//	''strData数据。
//	''lenData数据长度。
//	''strSignAlgId签名算法。
//	''dwFlags类型参数。SIGN_FORMAT_B64|SIGN_HASHED_DATA。
	public int sign(String strData,int lenData,String strSignAlgId,int flags){
		
		// Receives the signature; its capacity is written to lenResult before signing.
		byte[] byteSign = new byte[MAX_BUFF_LENGTH];
		int[] signAlgid = new int[1];

		// Empty data fails with ERR_FUNCTION_PARAM.
		if(isEmpty(strData)) {
			this.errCode = this.ERR_FUNCTION_PARAM;
			this.makeErrMsg(this.errCode);
			this.errMsg = "数字签名"+"--"+this.errMsg;
			
			return this.errCode;
		}	
		
		if(lenData==0)  lenData = strData.length();
		
		int len = 0;
		int lenBuf = lenData * 2;
		byte[] byteData =new byte[lenBuf];
		// With SIGN_HASHED_DATA the input is a precomputed hash: Base64 is decoded directly,
		// otherwise it must be hex of exactly lenData bytes. E.g. a 20-byte hash as 40 hex
		// characters needs lenData 20; lenData 0 becomes 40, 80 is not 40, and ERR_DATA_LENGTH is
		// returned.
		if((flags & SIGN_HASHED_DATA) != 0){
			if(Crypt_GetStringType(strData)==CRYPT_STRING_TYPE_BASE64){

				byteData = Base64StringToByteArray(strData);
				len = byteData.length;
			}else{
				if(lenData * 2 == strData.length()){
					len = this.HexStringToByteArray(strData,byteData,lenData);
				}else{
					this.errCode = this.ERR_DATA_LENGTH;
					this.makeErrMsg(this.errCode);
					this.errMsg = "数字签名"+"--"+this.errMsg;
					
					return this.errCode;
				}

			}
		}else{
			// Without SIGN_HASHED_DATA the same hex-or-text rule as digestData applies.
			if(lenData * 2 == strData.length()){
				len = this.HexStringToByteArray(strData,byteData,lenData);
			}
			else{
				byteData =strData.getBytes();
				len = byteData.length;
			}		
			
		
		}	

		// An empty algorithm name means SHA1withRSA.
		if(isEmpty(strSignAlgId))
			this.errCode = Crypt_AlgNameToAlgId("SHA1withRSA", signAlgid);
		else
			this.errCode = Crypt_AlgNameToAlgId(strSignAlgId, signAlgid);

		
		if(this.errCode!=0){			
			this.makeErrMsg(this.errCode);
			this.errMsg = "数字签名"+"--"+this.errMsg;
			return this.errCode;
		}		
			
						
		this.lenResult[0] =this.MAX_BUFF_LENGTH;

		// Hashed input goes to Crypt_SignHash and raw data to Crypt_Sign, both with the
		// AT_SIGNATURE key.
		if((flags & SIGN_HASHED_DATA)!=0){
			this.errCode = Crypt_SignHash(this.hProv,byteData,len,signAlgid[0],this.AT_SIGNATURE,byteSign,this.lenResult);		
		}else{
		
			this.errCode = Crypt_Sign(this.hProv,byteData,len,signAlgid[0],this.AT_SIGNATURE,byteSign,this.lenResult);
		}		
		if(this.errCode==0){
			// The full flags are passed so their format bits choose the output encoding.
			this.strResult = this.toResultString(byteSign,this.lenResult[0],flags);
		}			
		this.makeErrMsg(this.errCode);
		this.errMsg = "数字签名"+"--"+this.errMsg;	
		
		return this.errCode;	
	}

	
	public int sign(String strData,int lenData,String strSignAlgId){
		
	       return sign(strData,lenData,strSignAlgId,0);
	}
	
	public int sign(String strData ){
       
	       // Signs the text of strData with SHA1withRSA and returns hex.
	       return sign(strData,0,null,0);
	}
	
//	''对数据进行数字签名。
//	''strData数据。
//	''lenData数据长度，如为0，则自动取长度。
//	''strSignAlgid签名算法，如：“SHA1withRSA”。
//	''dwFlags类型参数。取值为SIGN_FORMAT_B64时，返回base64编码方式；SIGN_FORMAT_B64CRLF时按行返回；否则返回Hex编码方式。
	public int signData(String strData,int lenData,String strSignAlgid,String strTime,int flags){
		
		byte[] byteSign = new byte[MAX_BUFF_LENGTH];
		// An 8-byte time buffer passed to the native signing call.
		byte[] byteTime = new byte[8];
		int[] signAlgid= new int[1];
		int len = 0;

		
		// Empty data fails with ERR_DATA_LENGTH, not ERR_FUNCTION_PARAM as in sign().
		if(isEmpty(strData)) {
			this.errCode = this.ERR_DATA_LENGTH;
			this.makeErrMsg(this.errCode);
			this.errMsg = "数字签名"+"--"+this.errMsg;
			
			return this.errCode;
		}	
		
		if(lenData==0)  lenData = strData.length();
		
		int lenBuf = lenData * 2;
		byte[] byteData =new byte[lenBuf];
		
		// SIGN_INCLUDE_ATTR is removed here, so it never reaches native code.
		if((flags & SIGN_INCLUDE_ATTR)!=0){			
			flags= flags& ~SIGN_INCLUDE_ATTR;
		}

		if((flags & SIGN_HASHED_DATA) != 0){
			int nType = Crypt_GetStringType(strData);
			// The mask clears bit 0 and all bits above bit 23, keeping the format bits and
			// SIGN_HASHED_DATA, e.g. 0x400011 becomes 0x400010.
			flags= flags& 0xFFFFFE;
			if(nType==CRYPT_STRING_TYPE_BASE64){
				byteData = Base64StringToByteArray(strData);
				len = byteData.length;
			}else{
				if(lenData * 2 == strData.length()){
					len = this.HexStringToByteArray(strData,byteData,lenData);
				}else{
					this.errCode = this.ERR_DATA_LENGTH;
					this.makeErrMsg(this.errCode);
					this.errMsg = "数字签名"+"--"+this.errMsg;
					
					return this.errCode;
				}

			}
		}else{
			if(lenData * 2 == strData.length()){
				len = this.HexStringToByteArray(strData,byteData,lenData);
			}
			else{
				byteData =strData.getBytes();
				len = byteData.length;
			}		
			
		
		}	
	
		if(isEmpty(strSignAlgid)) strSignAlgid = "SHA1withRSA";
		this.errCode = Crypt_AlgNameToAlgId(strSignAlgid, signAlgid);

		if(this.errCode!=0){			
			this.makeErrMsg(this.errCode);
			this.errMsg = "数字签名"+"--"+this.errMsg;
			return this.errCode;
		}		
			
		// Only the low byte goes to native code, while the format bits stay in flags for
		// toResultString; e.g. 0x400010 sends 0x10 and returns Base64.
		int dwFormat = flags & 0xff;	

		this.lenResult[0] =this.MAX_BUFF_LENGTH;
		this.errCode = Crypt_SignData(this.hProv,byteData,len,signAlgid[0],byteTime,dwFormat,byteSign,this.lenResult);

		if(this.errCode==0){
			this.strResult = this.toResultString(byteSign,this.lenResult[0],flags);
		}			
		this.makeErrMsg(this.errCode);
		this.errMsg = "数字签名"+"--"+this.errMsg;		

		return this.errCode;	
	}
	
	public int signData(String strData,int lenData,String strSignAlgid,String strTime){
	       
		return signData(strData,lenData,strSignAlgid,strTime,0);
	}

	public int signData(String strData,int lenData,String strSignAlgid){
	       
		return signData(strData,lenData,strSignAlgid,null,0);
	}
	
	public int signData(String strData){
	       
		// Signs the text of strData with SHA1withRSA and returns hex.
		return signData(strData,0,"SHA1withRSA",null,0);
	}

	private boolean isEmpty(String str){
		
		// Treats null and "" the same; whitespace counts as content.
		return (str==null || str.equals(""));
	}

    public int verify(String strSignedData,String strSrcData,int lenSrcData,String strKeyInfo ){
    	
    	// Uses keyType 0, the certificate default, and SHA1withRSA.
    	return verify(strSignedData,strSrcData,lenSrcData,strKeyInfo,0,"SHA1withRSA");
	} 


    public int verify(String strSignedData,String strSrcData,int lenSrcData,String strKeyInfo,int keyType,String strSignAlgId){

    	
    	
		// Holds the decoded signature; Base64 input replaces it with a new array of the decoded
		// size.
		byte[] byteSign = new byte[MAX_BUFF_LENGTH];
		byte[] byteKeyInfo = new byte[MAX_CERT_LENGTH];
        int[] signAlgid = new int[1];
        
        int keySpec = 0;
        int lenKeyInfo = 0;
        int lenSign=0;

        // All three strings are required; any empty one fails with ERR_FUNCTION_PARAM.
        if(isEmpty(strKeyInfo ) || isEmpty(strSignedData) || isEmpty(strSrcData ) ){
            this.errCode = this.ERR_FUNCTION_PARAM;
            this.makeErrMsg(this.errCode);
			this.errMsg = "验证签名"+"--"+this.errMsg;
			return this.errCode;
        }
        
    	
    	// The signature may be Base64 or hex.
    	if( Crypt_GetStringType(strSignedData)==CRYPT_STRING_TYPE_BASE64){
    		byteSign = Base64StringToByteArray(strSignedData);
    		lenSign = byteSign.length;
    	}
    	else{
    		lenSign = this.HexStringToByteArray(strSignedData, byteSign ,MAX_BUFF_LENGTH);
    			
    	}    		
    	
    	
 
    	int lenBuf = lenSrcData * 2;
        byte[] byteData =new byte[lenBuf];
        
        int len = 0;

        
        
        // Same hex-or-text rule for the source as digestData; with lenSrcData 0 the test never
        // matches non-empty text, so it is signed-over as text bytes.
        if(lenSrcData * 2 == strSrcData.length()){
			len = this.HexStringToByteArray(strSrcData,byteData,lenSrcData);
		}
		else{
			byteData =strSrcData.getBytes();
			len = byteData.length;
		}	
	
        // keyType 0 means 0x20000000, whose top byte 0x20, taken by dividing by 0x1000000, becomes
        // keySpec, the same value as PUBKEY_CERTIFICATE.
        if(keyType ==0) keyType = 0x20000000 ;
        
        // Top bytes 0x50 to 0x52 pass the key information as raw text bytes, with 0x50 mapped to
        // 0x52; any other top byte decodes it as Base64 or hex.
        switch (keyType/0x1000000){
        case 0x50:
        case 0x51:
        case 0x52:
        	keySpec = keyType/0x1000000;
        	if(keySpec == 0x50) keySpec = 0x52;
        	
        	byteKeyInfo=strKeyInfo.getBytes();
        	lenKeyInfo = byteKeyInfo.length;
            break;
        default:
        	if(Crypt_GetStringType(strKeyInfo)==CRYPT_STRING_TYPE_BASE64){
        		
        		byteKeyInfo = Base64StringToByteArray(strKeyInfo);
        		lenKeyInfo = byteKeyInfo.length;	
        	}else{
    		
        		lenKeyInfo = this.HexStringToByteArray(strKeyInfo, byteKeyInfo, MAX_CERT_LENGTH);
        	}

        	keySpec = keyType/0x1000000;
        }        		

        if(isEmpty(strSignAlgId)) {strSignAlgId = "SHA1withRSA";}
         this.errCode = Crypt_AlgNameToAlgId(strSignAlgId, signAlgid);
        
        if(this.errCode!=0){
        	this.makeErrMsg(this.errCode);
			this.errMsg = "验证签名"+"--"+this.errMsg;
			
			return this.errCode;
        }     

       	// The key information goes with its keySpec; errCode is the verification result.
       	this.errCode = Crypt_VerifySign(this.hProv,byteData,len,signAlgid[0],keySpec,byteSign,lenSign,byteKeyInfo,lenKeyInfo);

       	this.makeErrMsg(this.errCode);
		this.errMsg = "验证签名"+"--"+this.errMsg;
		
		return this.errCode;

    }

//	'''验证数字签名。
//	'''strSignedData签名数据。
//	'''strSrcData签名原文。
//	'''lenSrcData签名原文长度。
//	'''strCert签名证书，可为空。
	public int verifySign(String strSignedData,String strSrcData,int lenSrcData,String strCert){

		// Holds the decoded signed data, which carries the signature.
		byte[] byteSign = new byte[MAX_BUFF_LENGTH];
		byte[] byteCert = new byte[MAX_CERT_LENGTH];

	    
	    int len = 0;
	    int lenBuf;
	    int lenItem = 0;
	    int lenCert = 0;
	    
        // An empty signature gives code 9 with a fixed message, without a native message lookup.
        if(isEmpty(strSignedData)){
      	 this.errMsg = "验证签名－签名数据为空字符串(0x9)";
      	 this.errCode = ERR_DATA_LENGTH;

    		return this.errCode;	        
        }
      
        // A null source is allowed and sends no data, but an empty non-null source is rejected.
        if(strSrcData!=null && strSrcData.length()==0){
           this.errMsg = "验证签名－被签名数据为空字符串(0x9)";
        	this.errCode = ERR_DATA_LENGTH;

           return this.errCode;	
        }
        
	    lenBuf = lenSrcData * 2;
        byte[] byteData =new byte[lenBuf];	        
	        
    	int nType = Crypt_GetStringType(strSignedData);
        if(nType==CRYPT_STRING_TYPE_BASE64){

             byteSign = Base64StringToByteArray(strSignedData);
             len = byteSign.length;


        }else{
	    		
        	len = this.HexStringToByteArray(strSignedData, byteSign, MAX_BUFF_LENGTH);
        }
        
        // When lenSrcData is 0, no source bytes are passed (length 0). The one-argument
        // overload always passes 0.
        if(isEmpty(strSrcData) || lenSrcData==0) {
        	lenItem = 0;
        }else{
        	// Same hex-or-text rule as digestData.
        	if(lenSrcData * 2 == strSrcData.length()){
               lenItem = this.HexStringToByteArray(strSrcData, byteData, lenSrcData);
            }else{
        		byteData =strSrcData.getBytes();
        		lenItem = byteData.length;
        	}
        }

        // The certificate is optional; when given it may be Base64 or hex.
        if(isEmpty(strCert))
        { lenCert = 0;
        }else{

        	if(Crypt_GetStringType(strCert)==CRYPT_STRING_TYPE_BASE64){

        		byteCert = Base64StringToByteArray(strCert);
        		lenCert = byteCert.length;
        	}
        	else{
	    		
        		lenCert = this.HexStringToByteArray(strCert, byteCert, MAX_CERT_LENGTH);
        	}
        }
        
		// Flags are always 0; a zero length sends no source data or certificate.
		this.errCode = Crypt_VerifySignedData(this.hProv,byteSign,len,0,byteData,lenItem,byteCert,lenCert);

		this.makeErrMsg(this.errCode);
		this.errMsg = "验证签名"+"--"+this.errMsg;
		
		return this.errCode;	

	    }

	public int verifySign(String strSignedData,String strSrcData,int lenSrcData ){
		
        return verifySign(strSignedData,strSrcData,lenSrcData,null);
	}
	
	public int verifySign(String strSignedData,String strSrcData){
		
        // Passing the full string length as lenSrcData means the hex test fails for any non-empty
        // string, so the source is always taken as text bytes.
        return verifySign(strSignedData,strSrcData,strSrcData==null?0:strSrcData.length(),null);
	}
	
	public int verifySign(String strSignedData){
		
        return verifySign(strSignedData,null,0,null);
	}
//	''数字信封。
//	''strRecipientInfo接受者用户证书。
//	''strData数据。
//	''lenData数据长度，如为0，则自动取长度。
//	''strEncAlgid加密算法，如：“RC4”，为空时使用SSF33。
//	''strSignAlgid签名算法。
//	''dwFlags类型参数。取值为SIGN_FORMAT_B64时，返回base64编码方式；否则返回Hex编码方式

	public int envelopData(String strRecipientInfo,String strData,int lenData,String strEncAlgid,String strSignAlgid,int flags){
				
		// Receives the signature algorithm id, left at 0 when no signature algorithm is given.
		int[] signAlgid = new int[1];
		int[] encAlgid = new int[1];
		byte[] byteTime = new byte[8];
		byte[] byteRecipientInfo = new byte[MAX_CERT_LENGTH];
		
		int lenBuf;
		int len = 0;
		int lenRecipientInfo;

		// Empty data fails with ERR_DATA_LENGTH.
		if(isEmpty(strData)){
			this.errCode = ERR_DATA_LENGTH;
			this.makeErrMsg(this.errCode);
			this.errMsg = "数字信封"+"--"+this.errMsg;

    		return this.errCode;	
        }		
		
		if(lenData == 0) lenData =strData.length();
		// Buffers are sized from lenData, e.g. 1000 gives lenBuf 2001 and an envelope capacity of
		// 4001 bytes.
		lenBuf = lenData *2 + 1;

		byte[] bs =new byte[lenBuf];			

		int lenEnvedData  = lenBuf + 2000 ;
		byte[] byteEnvedData =new byte[lenEnvedData];	
		
	      // SIGN_INCLUDE_ATTR is removed before the flags are used.
	      if((flags & SIGN_INCLUDE_ATTR)!=0){			
		        flags= flags& ~SIGN_INCLUDE_ATTR;
	      }
		
		//判断接收者类型
		if((~0xFFFFFF & flags)==0x50000000){
			// A top flag byte of 0x50 marks recipient information given as text that native code
			// converts; otherwise it is a certificate in Base64 or hex.
			lenRecipientInfo = this.StringToByteArray(strRecipientInfo, byteRecipientInfo, MAX_CERT_LENGTH);
		}else{
			int nType = this.Crypt_GetStringType(strRecipientInfo);	
			
			if( nType ==CRYPT_STRING_TYPE_BASE64){
				
				byteRecipientInfo = Base64StringToByteArray(strRecipientInfo);
				lenRecipientInfo = byteRecipientInfo.length;
								
			}else{
			
				lenRecipientInfo = this.HexStringToByteArray(strRecipientInfo, byteRecipientInfo, MAX_CERT_LENGTH);

			}		
		}
		
	      // The content is always the text bytes of strData; lenData only sizes the buffers.
	      byte[] byteData =strData.getBytes();
	      len = byteData.length;

		// An empty encryption algorithm means SSF33, and an empty signature algorithm leaves the
		// id at 0.
		this.errCode = Crypt_AlgNameToAlgId(isEmpty(strEncAlgid)? "SSF33" : strEncAlgid, encAlgid);
		if(this.errCode==0){
			if(isEmpty(strSignAlgid)){
				signAlgid[0] = 0;
				int excludeSignFlags = flags | SIGN_EXCLUDE_SIGN ;
			} else{
				this.errCode = Crypt_AlgNameToAlgId(strSignAlgid, signAlgid);
			}

		}
		if(this.errCode!=0){			
			this.makeErrMsg(this.errCode);
			this.errMsg = "数字信封"+"--"+this.errMsg;
			return this.errCode;
		}
		
		this.lenResult[0] =lenEnvedData;
		// SIGN_INCLUDE_DATA is always set before enveloping.
		flags =flags | SIGN_INCLUDE_DATA;
				
		// The whole flags value, including its top byte, goes to the native call.
		this.errCode = Crypt_EnvelopData(this.hProv,byteData,len,encAlgid[0], byteRecipientInfo,lenRecipientInfo,signAlgid[0],byteTime, flags,byteEnvedData,this.lenResult);

		if(this.errCode==0){
			// Encodes the envelope as the format bits of flags select, hex by default.
			this.strResult = this.toResultString(byteEnvedData,this.lenResult[0],flags);
		}			
		this.makeErrMsg(this.errCode);
		this.errMsg = "数字信封"+"--"+this.errMsg;		

		return this.errCode;	
	}
	
	public int envelopData(String strRecipientInfo,String strData,int lenData,String strEncAlgid,
																		String strSignAlgid ){
		return envelopData(strRecipientInfo, strData, lenData, strEncAlgid, strSignAlgid, 0);	
	}

	public int envelopData(String strRecipientInfo,String strData,int lenData,String strEncAlgid ){
		return envelopData(strRecipientInfo, strData, lenData, strEncAlgid, null, 0);	
	}
	
	public int envelopData(String strRecipientInfo,String strData){
		// Uses SSF33 with no signature and returns hex.
		return envelopData(strRecipientInfo, strData, 0, "SSF33", null, 0);	
	}

//	''解数字信封。
//	''strEnvelopedData数字信封。
//	''strSignerCert签发者证书，可为空。

	public int unenvelopData(String strEnvelopedData,String strSignerCert){
		
		// Decoded envelope length, later also the output capacity.
		int lenItem;
		int lenType;
		byte[] byteSignerCert = new byte[MAX_CERT_LENGTH];
		byte[] byteEncData = new byte[10];
		byte[] byteEnvelopedData;
		
	     // An empty envelope gives code 9 with a fixed message.
	     if(isEmpty(strEnvelopedData)){
	    	 this.errCode = 9;
	    	 this.errMsg = "解数字信封－数字信封数据为空字符串(0x9)";
	    	 	
	 		return this.errCode;
	     }
	     
	     // One byte per input character is enough for hex, which decodes two characters to a byte.
	     int lenBuf = strEnvelopedData.length();
	     byteEnvelopedData =new byte[lenBuf];
	     
	     if( Crypt_GetStringType(strEnvelopedData)==CRYPT_STRING_TYPE_BASE64){

	    		byteEnvelopedData = Base64StringToByteArray(strEnvelopedData);
	    		lenItem = byteEnvelopedData.length;
	    	}
	    	else{
	    		
	    		// Hex decoding yields half the character count, e.g. 8000 characters give 4000
	    		// bytes.
	    		lenItem = strEnvelopedData.length()/2;
	    		
	    		lenItem = this.HexStringToByteArray(strEnvelopedData, byteEnvelopedData, lenItem);

	    	}    		
	     
		// The signer certificate is optional and is decoded only as hex.
		if(strSignerCert == null || strSignerCert =="" )
			lenType = 0;
		else
			lenType = this.HexStringToByteArray(strSignerCert, byteSignerCert ,MAX_CERT_LENGTH);


		// The output buffer and its capacity are the envelope's size.
		this.lenResult[0]=lenItem;
		byte[] byteData =new byte[lenItem];
		
		// A 10-byte data buffer goes with length 0.
		this.errCode = Crypt_VerifyEnvelopedData(this.hProv,byteEnvelopedData,lenItem,byteEncData,
																				0,byteSignerCert,lenType,byteData,this.lenResult);
		if(this.errCode==0){
			// The decrypted content is returned as text in the platform default charset, not hex.
			this.strResult = this.toString2(byteData,0,this.lenResult[0]);
		}

		this.makeErrMsg(this.errCode);
		
		this.errMsg = "解数字信封"+"--"+this.errMsg;		
	    
		return 	this.errCode;
	}
	    
	public int unenvelopData(String strEnvelopedData){
		
        return 	unenvelopData(strEnvelopedData,null); 
	}



	/**
	 * First step of the authentication exchange: produces a hex client hello, stored in strResult
	 * and returned, or "" on failure.
	 */
	public String ClientHello(){
		
		byte[] clientHello=new byte[4096];
		int[] lenClientHello= {4096};
		String clienthello="";
		
		this.errCode = Crypt_ClientHello(this.hProv, 0, clientHello, lenClientHello);
		if (this.errCode == 0) {
			this.strResult =ByteToHexString(clientHello,lenClientHello[0]);
			clienthello = ByteToHexString(clientHello,lenClientHello[0]);
		}

		this.makeErrMsg(this.errCode);
		this.errMsg = "生成客户认证请求--" + this.errMsg;

		return clienthello;
	}
	

	/**
	 * Second step: decodes the hex client hello, leaves the hex server hello in strResult and
	 * returns the hex server random, which serverAuth needs later.
	 */
	public String serverHello(String strClientHello){
		
		byte[] buffer=new byte[this.MAX_BUFF_LENGTH];
		byte[] serverHello = new byte[this.MAX_BUFF_LENGTH];
		byte[] byteServerRandom=new byte[64];
		int[] lenServerRandom=new int[1];
		

		String strRandom="";
		int len =this.HexStringToByteArray(strClientHello, buffer,this.MAX_BUFF_LENGTH);

    	this.lenResult[0] =this.MAX_BUFF_LENGTH;
    	// The random capacity is given as 16 bytes though the buffer holds 64.
    	lenServerRandom[0]=16;
    	this.errCode = this.Crypt_ServerHello(this.hProv,buffer,len, serverHello,
				lenResult,byteServerRandom,lenServerRandom);
    	if (this.errCode == 0) {
    		this.strResult =ByteToHexString(serverHello,lenResult[0]);
    		strRandom=ByteToHexString(byteServerRandom,lenServerRandom[0]);
		}
		this.makeErrMsg(this.errCode);
		this.errMsg = "生成ServerHello--" + this.errMsg;

		return strRandom;
	}
	

	/**
	 * Third step: takes the hex server hello from serverHello and returns the hex client
	 * authentication message, or "" on failure; strResult is unchanged.
	 */
	public String ClientAuth(String strServerHello) {
		
		byte[] serverHello=new byte[this.MAX_BUFF_LENGTH]; 
		byte[] clientAuth =new byte[this.MAX_BUFF_LENGTH];
		int[] lenClientAuth={4096};
		String strClientAuth="";
		
		int lenServerHello =
				this.HexStringToByteArray(strServerHello,serverHello ,this.MAX_BUFF_LENGTH);
		
		this.errCode = Crypt_ClientAuth(this.hProv,serverHello,lenServerHello,clientAuth,lenClientAuth);
		if (this.errCode == 0) {				
			strClientAuth=ByteToHexString(clientAuth,lenClientAuth[0]);
		}
		this.makeErrMsg(this.errCode);
        this.errMsg = "生成客户验证码--"+this.errMsg;

		return strClientAuth;	
    }
	

    /**
     * Fourth step: decodes the client message and up to 16 bytes of server random; on success
     * strResult holds the hex client information.
     */
    public int serverAuth(String strClientAuth, String strServerRandom) {
		
		byte[] buffer=new byte[this.MAX_BUFF_LENGTH];
		byte[] byteSK= new byte[32];
		int[] lenSK=new int[1];
		byte[] byteServerRandom=new byte[16];
		
        int len = this.HexStringToByteArray(strClientAuth, buffer,this.MAX_BUFF_LENGTH);
        
        int lenServerRandom = this.HexStringToByteArray(strServerRandom,byteServerRandom,16);
		
		this.lenResult[0] = this.MAX_BUFF_LENGTH;
		// The 32-byte session-key output stays in this local buffer and is not returned.
		lenSK[0] = 32;
		byte[] clientInfo = new byte[this.MAX_BUFF_LENGTH];
	    this.errCode  =Crypt_ServerAuth(this.hProv,buffer,len,byteServerRandom,
	    											lenServerRandom,clientInfo,this.lenResult,byteSK,lenSK);
		if (this.errCode  == 0) {				
			this.strResult=ByteToHexString(clientInfo,lenResult[0]);
		}

		this.makeErrMsg(this.errCode);
        this.errMsg = "验证客户身份--"+this.errMsg;

		return this.errCode;
		
	}

	
    /**
     * The serial number is certificate info item 1; an empty certificate returns null.
     */
    public String getSerialnumber(String strCert){
    	 
    	String strCertInfo;
    	if(!isEmpty(strCert)){
	    	strCertInfo = this.getCertInfo(strCert,1);
			// Rebuilds errMsg from errCode, replacing getCertInfo's label with its own.
			this.makeErrMsg(this.errCode);
			
			this.errMsg = "取证书序列号"+"--"+this.errMsg;
    	}else
    		strCertInfo = null;
		return 	strCertInfo;
   	
    }
    	/**
    	 * Expects a hex-encoded certificate; certLen is half its character count.
    	 */
    	public String getCertInfo(String strCert,int certInfoNo){
    	

		int certLen = strCert.length()/2;
		int[] certInfoLen =	new int[1];
		int[] infoType =	new int[1];	

		String strCertInfo = null;
		certInfoLen[0] = 200;
		
    	// The buffer holds at least 2048 bytes, or more for a larger certificate.
    	byte[] bCert = new byte[Math.max(certLen, MAX_CERT_LENGTH)];
		byte[] bCertInfo = new byte[200];

		HexStringToByteArray(strCert,bCert,certLen);   		

		this.errCode = Crypt_GetCertInfo2(bCert,certLen,certInfoNo,infoType,bCertInfo,certInfoLen);	
		if(this.errCode==0){
			
			// Type 3 is decoded as GBK text from the whole 200-byte buffer, type 2 as hex of
			// certInfoLen bytes; any other type returns null.
			if(infoType[0]==3){
				try {
					strCertInfo= new String(bCertInfo,"GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else if(infoType[0]==2){
				strCertInfo = ByteArrayToHexString(bCertInfo,0,certInfoLen[0]);
			}
		}
		
    	this.makeErrMsg(this.errCode);		
		this.errMsg = "取证书信息"+"--"+this.errMsg;
	
 		return strCertInfo;
    }
	

	/**
	 * Copies bLen bytes from startPos and hex-encodes them natively.
	 */
	private String ByteToHexString2(byte[] byteData,int startPos,int bLen){
		byte[] byteData1 = new byte[bLen];				
		System.arraycopy(byteData, startPos, byteData1, 0, bLen);
		return ByteToHexString(byteData1,bLen);

	}

	/**
	 * Decodes a byte range in the platform default charset; unenvelopData uses it for the
	 * decrypted content.
	 */
	private String toString2(byte[] b ,int startPos,int len ){
		return new String(b,startPos,len);
		
	}
	
	/**
	 * Same copy as byteCopy, kept private.
	 */
	private byte[] byteCopyToByte(byte[] byteData,int startPos,int bLen){
		byte[] byteData1 = new byte[bLen];				
		System.arraycopy(byteData, startPos, byteData1, 0, bLen);
		return byteData1;
		
	}

	
	/**
	 * Demonstration: reads fields from an embedded hex certificate, then opens a device and runs
	 * hash, sign, verify, envelope and unenvelope in order before closing.
	 */
	public static void main(String[] args){  
		IscJcrypt isc=new IscJcrypt();
		
		String strCert2 = "30820490308203F9A00302010202020167300D06092A864886F70D01010505003060310B300906035504061302636E310D300B060355040A1E0456FD7A0E310D300B060355040B1E0400430041310D300B06035504081E0453174EAC3111300F06035504031E084E2D56FD56FD7A0E3111300F06035504071E0853174EAC6D776DC0301E170D3035303830313030303030305A170D3135303732373030303030305A30153113301106035504031E0A5BA18BA17BA17406545830819F300D06092A864886F70D010101050003818D0030818902818100E06D31A194E4631F30AF3B01C932CCCD3F40ADBC4562CDE570791F952E357CDDCAAC0EBA485EA811C45AF793C23ACF1AC063A15A09BDD56BD905102C79A150F1CCE9C175B9E7ADA5572201A1049F1535E5A6167E87BC948CC02FA67CB8802B45311941F15D0C693654B15495CDBFAFC519C3BB84B2352E15372A9EB33CD9B3C50203010001A38202A23082029E300B0603551D0F0404030206C030090603551D13040230003081890603551D23048181307F8014F36B038E494CD631E7F364790BBF0AFDBED49304A164A4623060310B300906035504061302636E310D300B060355040A1E0456FD7A0E310D300B060355040B1E0400430041310D300B06035504081E0453174EAC3111300F06035504031E084E2D56FD56FD7A0E3111300F06035504071E0853174EAC6D776DC082011F301D0603551D0E04160414EEBAB171D5ED26B1C676E1CEF5324CB705E9DD5930400603551D2004393037303506062B8107010102302B302906082B06010505070201161D687474703A2F2F6370732E67756F736875692E676F762E636E2F43505330410603551D1F043A30383036A034A0328630687474703A2F2F6C6461702E67756F736875692E676F762E636E3A383038382F67756F736875693030302D312E63726C303B06082B06010505070101042F302D302B06082B06010505073001861F687474703A2F2F6F6373702E67756F736875692E676F762E636E3A38383030301A060A2B06010401A943640501040C160A4341B9DCC0EDD6D0D0C43018060A2B06010401A943640502040A160831323334353637383012060A2B06010401A9436405030404160230323017060A2B06010401A9436405080409160731343036303536301D060A2B06010401A943640509040F160D303030303030303030313131313019060A2B06010401A94364050B040B16092020202020202020203012060A2B06010401A94364050C0404160230313028060A2B06010401A943640204041A1618D6D0B9FAB5E7D7D3D2B5CEF1D6A4CAE9B9DCC0EDD6D0D0C43028060A2B06010401A943640204041A1618D6D0B9FAB5E7D7D3D2B5CEF1D6A4CAE9B9DCC0EDD6D0D0C43012060A2B06010401A943640201040416023032300D06092A864886F70D0101050500038181006DAEC705FFA10032AF4CC478F529D64F3C0417AE6BE951F406FA67C3218FBA437DD25375EBA4C99E7D170C5EDE1E7B02C2A1E1881749C333106D595DE06662A4FCDEE0478462E19B7282AA4C32591953024F4F8EF9A4AE2BEB0FDBED88344287C4493D8168C7A9339E76E6B7EF9228143415FECA9243BC1A81A5F5659693AC31";

		String certInfo;		

		String errMsg;
 
		// Info item 9 of the embedded certificate, then its serial number.
		certInfo = isc.getCertInfo(strCert2,9);		
		
		errMsg = isc.getErrMsg();
		
		System.out.println(errMsg);
		System.out.println("certInfo(9)="+ certInfo);

		certInfo = isc.getSerialnumber(strCert2);		
		errMsg = isc.getErrMsg();
		System.out.println(errMsg);
		System.out.println("certSerialnumber="+ certInfo);

		// The loop runs once.
		for (int i = 0; i < 1; i++) {
			String strProvider = "wdsdp11";
			String strContainer="Slot0";
			String strPassword;
			int dwProvType = 1027;
			String strCert;
			strPassword="88888888";
			isc.openDevice(strProvider,strContainer,dwProvType,strPassword);
			errMsg = isc.getErrMsg();
			System.out.println(errMsg);
			int errCode=isc.errCode;
			// Exits when the device cannot be opened or logged in.
			if(errCode!=0) System.exit(0);
			
			// Certificate 2 is later used as the signer certificate for verifySign and
			// unenvelopData.
			isc.readCert(2);
			strCert= isc.strResult;
			
			String strData="";
			// Builds 1000 characters; with lenData 1000 the hex test fails (2000 is not 1000), so
			// they are processed as text.
			for(int j=0;j<100;j++){
			  strData+="1234567890";
			}
			int lenData = strData.length();

			errCode = isc.digestData(strData,lenData,"SHA1");
			
			System.out.println(isc.strResult);
			errMsg = isc.getErrMsg();
			System.out.println(errMsg);
			
			System.out.println("签名数据="+strData);
			isc.signData(strData,lenData,"SHA1withRSA");
			System.out.println("签名结果="+isc.strResult);
			
			// Verifies the signature just produced in strResult against the same text.
			errCode = isc.verifySign(isc.strResult, strData, lenData, strCert);
			errMsg = isc.getErrMsg();
			System.out.println(errMsg);		
			
			isc.strResult = "";
			// Certificate 1 becomes the envelope recipient.
			isc.readCert(1);
			String recipientCert = isc.strResult;
			
			isc.envelopData(recipientCert,strData,lenData,"RC4","SHA1withRSA",0);
			
			System.out.println("数字信封="+isc.strResult);
			errMsg = isc.getErrMsg();
			System.out.println(errMsg);
			
			// Opens the envelope just built, passing certificate 2 as signer.
			isc.unenvelopData(isc.strResult, strCert);
			System.out.println("解数字信封="+isc.strResult);				
			errMsg = isc.getErrMsg();
			System.out.println(errMsg);
			
			isc.closeDevice();
		}
	        
	} 

	private native int Crypt_DecryptData(int hProv, byte[] data,int dataLen,int encAlgID,byte[] key,int[] keyLen,byte[] iv,int ivLen);
	private native int Crypt_EncryptData(int hProv, byte[] data,int dataLen,int encAlgID,byte[] key,int[] keyLen,byte[] iv,int ivLen);
	private native int Crypt_Decrypt(int hProv, byte[] data,int dataLen,int encAlgID,byte[] key,int[] keyLen,byte[] iv,int ivLen);
	private native int Crypt_Encrypt(int hProv, byte[] data,int dataLen,int encAlgID,byte[] key,int[] keyLen,byte[] iv,int ivLen);
}
