/*
 * Wraps a native cryptographic library behind string-based methods for digests, signatures,
 * signature checks, digital envelopes, a handshake and device open/close. Each public operation
 * turns hex, Base64 or plain-text strings into byte buffers, calls a native Crypt_ function with
 * the device handle hProv, and stores its outcome in the public fields strResult, errCode and
 * errMsg. Buffer lengths travel to and from the native side through one-element int arrays, mostly
 * the shared lenResult. hProv is 0 until openDevice succeeds and goes back to 0 in closeDevice.
 * Every call overwrites these fields, so a caller reads them right after the call that set them.
 */
package isc.crypt;

import isc.base64.Base64;
import isc.log.IscLog;
import isc.util.CommonMethod;

public class IscJcrypt{
	/**
	 * Shared in/out length cell: each operation sets [0] to the output buffer's capacity before
	 * the native call and reads the produced byte count from it afterwards, so its value belongs
	 * to the most recent call only.
	 */
	public int[] lenResult = new int[1];//长度
    /**
     * Return code of the last operation; 0 means success, and the same value is what the public
     * methods return.
     */
    public int errCode;
    public String errMsg; //用来返回错误信息
    /**
     * Set only when an operation succeeds, so after a failure it still holds the previous call's
     * result.
     */
    public String strResult;//用来返回加密/解密结果
    /**
     * Filled only by isDeviceOpened(), which copies hProv into it.
     */
    public int isDeviceOpened; //得到目前设备的资源ID，为0时设备资源被释放
    public String userInfo="";
    public String serialNumber;
    /**
     * Native device handle passed as the first argument of every device operation; 0 means no
     * device is open, and openDevice closes any non-zero handle before opening again.
     */
    private int hProv = 0;	
	/**
	 * Default capacities for signature, digest and envelope output buffers (4096 bytes) and for
	 * certificate buffers (2048 bytes).
	 */
	private int MAX_BUFF_LENGTH = 1024*4;
	private int MAX_CERT_LENGTH = 1024*2;
	private int AT_KEYEXCHANGE = 1;
	private int AT_SIGNATURE = 2;
	private int CAPUBKEY = 0;
	private int PUBKEY_CERTIFICATE = 0x20;
	private int PUBKEY_RSA_PKCS1 = 0x30;
	private int PUBKEY_RSA_MODULUS = 0x40;
	
	/**
	 * Flag bits passed in the low byte of the format argument; SIGN_INCLUDE_DATA and
	 * SIGN_INCLUDE_CERT share bit 0x01.
	 */
	private int SIGN_HASHED_DATA = 0x10; //数字签名时被签名的数据已经过摘要
	private int SIGN_INCLUDE_NONE = 0x00; //数字信封时数字信封中只有密文
	private int SIGN_INCLUDE_DATA = 0x01; //数字信封时数字信封中包含原文
	private int SIGN_INCLUDE_CERT = 0x01; //数字签名时签名结果中包含原文
	private int SIGN_EXCLUDE_SIGN = 0x04; //数字信封时不对原文签名
	private int SIGN_INCLUDE_ATTR = 0x08; //在原文中包含签名时间
	
	/**
	 * Output format bits: 0x400000 selects Base64 output, and the extra 0x10000 bit in 0x410000
	 * selects the Base64 variant with line breaks; with neither, results are hex strings.
	 */
	private int SIGN_FORMAT_B64 = 0x400000; //数据格式为BASE64可识别编码
	private int SIGN_FORMAT_B64CRLF = 0x410000; //数据格式为带换行的BASE64可识别编码
	
	private int ERR_DATA_LENGTH = 0x09; //传入函数的数据域过长
	private int ERR_FUNCTION_PARAM = 0x0b; //函数参数无效
		
	/**
	 * Storage type codes for openDevice; a CryptType of 0 is replaced by 0x0604, the value of
	 * CRYPT_PROV_TYPE_APKCS11.
	 */
	private int CRYPT_PROV_TYPE_FILE=0x0100;		// 文件密钥存储方式
	private int CRYPT_PROV_TYPE_IC=0x0101;			// 内置加密芯片存储方式
	private int CRYPT_PROV_TYPE_IKEY=0x0102;		// IKEY加密芯片存储方式
	private int CRYPT_PROV_TYPE_CARD=0x0103;		// 智能密码钥匙存储方式
	private int CRYPT_PROV_TYPE_SBOX=0x0104;		// 云密码机存储方式
	private int CRYPT_PROV_TYPE_GPKCS11=0x0200;		// PKCS11标准接口文件方式
	private int CRYPT_PROV_TYPE_RPKCS11=0x0204;		// PKCS11标准接口远程文件方式
	private int CRYPT_PROV_TYPE_APKCS11=0x0604;		// PKCS11标准接口本地方式

	private IscLog iscJcryptLog=new IscLog();

	static {
		// Loading runs once when the class initialises; if the library cannot be found, class
		// initialisation fails with UnsatisfiedLinkError and no instance can be built.
		System.loadLibrary("IscJcryptApi");
	}

	/**
	 * Returns a new array holding length bytes starting at beginIndex; a range past the end makes
	 * arraycopy throw IndexOutOfBoundsException.
	 */
	private byte[] byteCopyToByte(byte[] array,int beginIndex,int length){
		byte[] byteStr=new byte[length];
    	System.arraycopy(array,beginIndex,byteStr,0,length);
    	return byteStr;
    }
	/**
	 * Scans the certificate bytes for the 5-byte pattern oid_sha1 and returns 0x220 at the first
	 * match; only when that pattern is absent does it scan for the 8-byte oid_md5 and return
	 * 0x210. Returns 0 for null input or when neither pattern occurs.
	 */
	private int getHashAlgId(byte[] cert){
		byte[] oid_sha1={0x2B,0x0E,0x03,0x02,0x1A};
		byte[] oid_md5={0x2A,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,0x02,0x05};
		
		boolean bSh1 = false;
		int hashAlgId = 0;

		if(cert!=null){
			// The bound i+4 < length keeps every index up to i+4 inside the array, so a
			// certificate shorter than 5 bytes is not scanned.
			for(int i=0;i+4<cert.length;i++){
				if(cert[i]==oid_sha1[0])
					if(cert[i+1]==oid_sha1[1])
						if(cert[i+2]==oid_sha1[2])
							if(cert[i+3]==oid_sha1[3])
								if(cert[i+4]==oid_sha1[4])
									{bSh1= true;hashAlgId = 0x220;break;}
			}
			// The MD5 pattern is only searched for when no SHA-1 match was found, so a certificate
			// containing both patterns yields 0x220.
			if(!bSh1){
				for(int i=0;i+7<cert.length;i++){
					if(cert[i]==oid_md5[0])
						if(cert[i+1]==oid_md5[1])
							if(cert[i+2]==oid_md5[2])
								if(cert[i+3]==oid_md5[3])
									if(cert[i+4]==oid_md5[4])
										if(cert[i+5]==oid_md5[5])
											if(cert[i+6]==oid_md5[6])
												if(cert[i+7]==oid_md5[7])
													{hashAlgId = 0x210;break;}
				}
			}
		}
		return hashAlgId;
	}
	
	/**
	 * 判断字符串是否为空  
	 *   
	 * @param str   
	 * 当字符串为空时返回为true,否则返回false  
	 */  
    private boolean isEmpty(String str){
        // Treats null and "" alike; whitespace-only strings count as non-empty.
        if (str == null || str.equals("")) {  
            return true;  
        }  
        return false;
    }  


    private static native String ByteToHexString(byte btArray[], int bytelen);
    private static native String Time_ByteToStr(byte SIG_time[]);
	private static native int Time_StrToByte(String SIG_time, byte btResult[]);
    private static native int HexStringToByte(String s, byte[] btResult);
    private static native int toByteArrayLen(String s, byte[] btResult, int maxLen);
    private native int GetCertInfo(int certlen, byte[] cert, int type, int[] pTypelen, byte[] pValue);

	private native int Crypt_GetErrorMsg(int errorCode, byte[] msg, int inmsglen);
	private native int StringToByteArray(String szdata, byte[] btResult, int len);
	private native int HexStringToByteArray(String s, byte[] btResult, int maxlen);

	private native int Crypt_AlgNameToAlgId(String szAlgid, int[] pAlgid);
	private int Crypt_GetStringType(String s){
		return Base64.getStringType(s);
	}
	private native int Crypt_GetHashAlgId(byte[] p7Sign, int pPtlen, int[] pHashalgid);
	private native int Crypt_SignAlgIdToHashAlgId(int ulAlgId, int[] pHashalgid);
	private native int Crypt_OpenDevice(int[] phProv, byte[] idcard, String containerName, int phProvType, int ulFlag);
	private native int Crypt_Login(int hProv,String pwd);
	private native int Crypt_CloseDevice(int hProv);
	private native int Crypt_HashFile(int hProv, String szFileName, int ulAlgId, byte[] dgst, int[] dgstlen);
	private native int Crypt_WriteCert(int hProv, int keytype, byte[] pbCert, int pCertlen);
	private native int Crypt_ReadCert(int hProv, int keytype, byte[] pbCert, int[] pCertlen);
	private native int Crypt_ReadPublicKey(int hProv, int keytype, byte[] pbKeyData, int[] pKeyDatalen);
	private native int Crypt_ServerAuth(int hProv, byte[] bRandomServer, int iRandomServerLen, byte[] bRandomA, int iRandomALen, byte[] bSessionID, int[] iSessionIDlen,byte[] bSessionKey,int[] iSessionKeylen);
	private native int Crypt_ClientAuth(int hProv, byte[] bRandomA, int iRandomALen, byte[] bRandomServer, int[] iRandomServerlen);
	private native int Crypt_ServerHello(int hProv, byte[] bRandomServer, int iRandomServerLen,byte[] bServerHello, int[] iServerHelllen, byte[] bClientHello, int[] iClientHelllen);
	private native int Crypt_ClientHello(int hProv,int keyusage, byte[] bServerHello, int[] iServerHelllen);

	private native int Crypt_GenRandom(int hProv, int len, byte[] pbBuffer);
	
	private native int Crypt_Hash(int hProv, byte[] szSource, int dwSourceBytes, int ulAlgId, byte[] dgst, int[] dgstlen);
	private native int Crypt_Sign(int hProv, byte[] szSource, int dwSourceBytes, int ulAlgId, int dwKeySpec, byte[] pSignature, int[] dwSigBuflen);
	private native int Crypt_SignHash(int hProv, byte[] dgstdata, int dgstlen, int ulAlgId, int dwKeySpec, byte[] pSignature, int[] dwSigBuflen);
	private native int Crypt_SignData(int hProv, byte[] pbData, int dwDataLen,int ulAlgId, int dwKeySpec,byte[] pSignBuff, int[] iSignSizelen);
	private native int Crypt_SignData(int hProv, byte[] SigFormat, int SigFormatLen, int ulAlgId, byte[] msginfo, int msgtype, byte[] pSignBuff, int[] iSignSizelen);
	private native int Crypt_VerifySign(int hProv,byte[] signbuff, int iSignLen, int ulAlgId, int keytype, byte[] encodedata,int dwCertSize, byte[] pbCert, int pCertlen);
	private native int Crypt_VerifySignedData(int hProv, byte[] pbSignature,int ulSignSize, int ultype, byte[] messagedata,int dwEncodedDataSize, byte[] pbcert,int dwCertSize);
	private native int Crypt_VerifySignFile(int hProv,String SignFilename, int ulSignSize, int sec_byte, byte[] my_mimeHead, int mimeHedLen, byte[] my_mimeTail, int mimeTailLen);
	private native int Crypt_EnvelopData(int hProv, byte[] DataInfo, int DataInfoLen, int ulAlgIdEnvelop,byte[] pKeysInfo, int pKeysInfolen,int ulAlgIdSign,byte[] SIG_time,int envFormat, byte[] pEvelopedBuff, int[] iEvelopedSizelen);
	private native int Crypt_VerifyEnvelopedData(int hProv,byte[] pEnvelopData, int ulEnvelopSize,byte[] pPrivateKey, int dwPriKeySize,byte[] pbCert, int dwCertSize,byte[] pDataInfo, int[] pDataInfolen);
	private native int Crypt_Encrypt(int hProv, byte[] pData, int ulDataLen, int ulAlgId, byte[] pbKey, int[] pDataLen, byte[] pEncData, int pKeyLen);
	private native int Crypt_Decrypt(int hProv, byte[] pEncData, int ulDataSize, int ulAlgId, byte[] pbKey, int[] pDataLen, byte[] pData, int pKeyLen);
	
	private native int Crypt_PublicEncrypt(int hProv, byte[] bClearData, int dwClearDataSize,int ulAlgId, byte[] bPublickeyData, int[] dwPublickeyDataSize,byte[] bCipherData, int dwCipherDataSize);
	private native int Crypt_PrivateDecrypt(int hProv, byte[] bCipherData, int dwCipherDataSize, int ulAlgId, byte[] bClearData, int[] dwClearDataSize);
	private native int Crypt_DecryptData(int hProv, byte[] pData, int ulDataLen,int ulAlgId, byte[] pbKey, int[] pDataLen, byte[] pEncData, int pKeyLen);
	private native int Crypt_EncryptData(int hProv, byte[] pData, int ulDataLen,int ulAlgId, byte[] pbKey, int[] pDataLen, byte[] pEncData, int pKeyLen);
	
	private native int MemMove(byte[] dst, byte[] src, int len);
	private native int MemCmp(byte[] src, byte[] dst, int len);

    /**
     * Asks the native side for the text of errCode into a 200-byte buffer and decodes the returned
     * byte count with the platform default charset; callers then prefix it with the operation
     * name.
     */
    private void makeErrMsg(int errCode){
        byte [] smessage = new byte[200];
        int nResultlen = Crypt_GetErrorMsg(errCode, smessage, smessage.length);
        String errMsg = new String(smessage, 0, nResultlen);
        this.errMsg = errMsg;
    }
    
	/**
	 * Hex-encodes a slice by copying it into a fresh array first, because the native
	 * ByteToHexString takes a whole array and a length.
	 */
	private String ByteToHexString2(byte[] array, int beginIndex, int length) {
		byte[] kszByte=new byte[length];
		System.arraycopy(array,beginIndex,kszByte,0,length);
		String h=ByteToHexString(kszByte,length);
		return h;
	}

	/**
	 * Decodes the bytes with the platform default charset.
	 */
	private String toString2(byte[] array, int beginIndex, int length) {  
		return new String(array,beginIndex,length);  
	}
	
	/**   
	 * 获得数字摘要，返回错误码，   
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param src   
	 * 待制作摘要的数据，可取两种格式分别为报文BYTE数组的Hex16进制字符串组，或待摘要的字符串<br>
	 * @param inLen  
	 * 待制作摘要的数据长度，如果数据是Hex16进制字符串组类型，Len为byte长度；为0时取字符串长度<br>
	 * @param algName   
	 * 算法名称，如果算法名称为空字符串，则用SHA1算法<br> 
	 * @param sigFomat    
	 * 结果格式：SIGN_FORMAT_B64=0x400000为BASE64编码，SIGN_FORMAT_B64CRLF=0x410000为带换行的BASE64编码，否则为Hex16进制字符串<br>
	 *
	 * @return int  
	 */
	public int digestData(String src){
		return digestData(src,0,"SHA1");
	}
	public int digestData(String src, int inLen, String algName){
		return digestData(src,inLen,algName,0);
	}
	/**
	 * Converts src to bytes, maps algName to an algorithm id, hashes through Crypt_Hash into a
	 * 4096-byte buffer, then encodes the digest as Base64 or hex according to sigFomat. The result
	 * goes to strResult, and errCode and errMsg are always updated, even on success.
	 */
	public int digestData(String src, int inLen, String algName, int sigFomat){
		byte[] lpData = new byte[0];
		int lpDataLen = 0;
		
		byte[] pbHashBuff= new byte[MAX_BUFF_LENGTH];
		int[] SourceBytes = new int[1];
		int ret;
		
		if(isEmpty(src))
		{
			//数字摘要的原文为空字符串
			errCode = ERR_FUNCTION_PARAM;
			makeErrMsg(errCode);
			errMsg = "数据摘要" + "--" + errMsg;
			return errCode;
		}
		
		// With inLen 0 the length becomes src.length(), and then inLen*2 can never equal
		// src.length() for non-empty input, so a zero length always selects the plain-text path
		// below.
		if(inLen == 0)inLen = src.length();
		lpData = new byte[inLen * 2];
		// Hex input is recognised only when the caller passes the byte count: "0A1B" with inLen 2
		// gives 4 == 4 and is parsed as two bytes, while "0A1B" with inLen 0 gives 8 != 4 and is
		// hashed as four characters.
		if ((inLen * 2) == src.length()) {
			lpDataLen = HexStringToByteArray(src, lpData, inLen);
		} else {
			lpData = CommonMethod.strToByte(src);
			// The byte count handed to the native hash is one less than the array that strToByte
			// returns, so the last element is left out.
			lpDataLen = lpData.length - 1;
		}
		
		// An empty or null algName falls back to SHA1; an unknown name leaves ret non-zero, so the
		// hash is skipped and that code is reported.
		ret = Crypt_AlgNameToAlgId((isEmpty(algName)==true?"SHA1":algName),SourceBytes);
		if (ret == 0){
			// lenResult must hold the buffer capacity before Crypt_Hash, which replaces it with
			// the digest length used for encoding below.
			lenResult[0] = pbHashBuff.length;
			
			ret = Crypt_Hash(hProv, lpData, lpDataLen, SourceBytes[0], pbHashBuff, lenResult);
		}
		if(ret == 0){
			// Example: sigFomat 0x410000 has both 0x400000 and 0x10000 set and gives Base64 with
			// line breaks; 0x400000 alone gives plain Base64; 0 gives hex.
			if((sigFomat&SIGN_FORMAT_B64)!=0){
				if((sigFomat&0x10000)==0)
					strResult = Base64.encode(pbHashBuff, lenResult[0]);
				else
					strResult = Base64.encodeLfCr(pbHashBuff, lenResult[0]);
			}
			else
				strResult = ByteToHexString(pbHashBuff, lenResult[0]);
		}
		// The message is rebuilt from ret on success too, so errMsg always describes the last
		// call.
		makeErrMsg(ret);
		errMsg = "数据摘要" + "--" + errMsg;
		errCode = ret;
		return ret;
	}
	
	/**   
	 * 制作数字信封，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param CertData 
	 *   对方证书，可取报文BYTE数组的Hex16进制字符串组或Base64字符串<br>
	 * @param inData   
	 * 待制作数字信封的字符串<br>
	 * @param Len  
	 * 待制作数字信封的数据长度，为0时取字符串长度<br>
	 * @param algNameEnvelope   
	 * 数据加密算法，为空时取SSF33<br>    
	 * @param algNameSign   
	 * 数据签名算法，为空时签名算法标识为0<br>
	 * @param sigFomat    
	 * 为数字信封数据制作方式格式<br>
	 * 在原文中包含签名时间：SIGN_INCLUDE_ATTR=0x08<br>
	 * BASE64编码结果：SIGN_FORMAT_B64=0x400000<br>
	 * 带换行的BASE64编码结果：SIGN_FORMAT_B64CRLF=0x410000<br>
	 *
	 * @return int  
	 */
	public int envelopData(String CertData,String inData){
		return envelopData(CertData,inData,0,"SSF33",null,0); 
	}
	public int envelopData(String CertData,String inData,int Len,String algNameEnvelope){
		return envelopData(CertData,inData,Len,algNameEnvelope,null,0);
	}
	public int envelopData(String CertData,String inData,int Len,String algNameEnvelope,String algNameSign){
		return envelopData(CertData,inData,Len,algNameEnvelope,algNameSign,0);
	}
	/**
	 * Builds a digital envelope for the holder of CertData: decodes the certificate, converts
	 * inData to bytes, maps the envelope and optional signing algorithm names to ids, then calls
	 * Crypt_EnvelopData and encodes the result like digestData. The sign algorithm id is 0 when
	 * algNameSign is null or empty.
	 */
	public int envelopData(String CertData,String inData,int Len,String algNameEnvelope,String algNameSign,int sigFomat){
		byte[] pbTime 	= new byte[8];
		
		byte[] pbOtherCert = new byte[MAX_CERT_LENGTH];
		
		int[] pbCertSize = new int[1];
		int[] ulAlgIdSign = new int[1];	
		int[] ulAlgIdEnvelop = new int[1];
		byte[] lpData = new byte[0];
		int lpDataLen;
		
		byte[] pEnvelopeBuff = new byte[0];
		int ret;
		
		if(isEmpty(inData))
		{
			//数字信封数据为空字符串
			errCode = ERR_DATA_LENGTH;
			makeErrMsg(errCode);
			errMsg = "数字信封" + "--" + errMsg;
			return errCode;
		}
		
		if(Len == 0)Len = inData.length();
		lpData = new byte[Len * 2+1];
		
		// Output capacity is the input buffer size plus 2000 bytes; example: inData "abc" with Len
		// 0 gives Len 3, lpData of 7 bytes and a 2007-byte envelope buffer.
		pEnvelopeBuff	= new byte[lpData.length + 2000];
		
		if(isEmpty(algNameEnvelope))algNameEnvelope = "SSF33";
		if(algNameSign == null)algNameSign = "";
		
		// Without SIGN_INCLUDE_ATTR, pbTime stays as allocated and is still passed to the native
		// call.
		if((sigFomat&SIGN_INCLUDE_ATTR)!=0)
		{
			String SIG_time = CommonMethod.getDate("yyyyMMdd HH:mm:ss");
			Time_StrToByte(SIG_time, pbTime);
		}
		
		// The high byte of sigFomat selects how CertData is read: 0x50 in the top byte (for
		// example 0x50000000) passes it through StringToByteArray as text; otherwise a string
		// typed 64 is Base64-decoded; anything else is parsed as hex into at most MAX_CERT_LENGTH
		// bytes.
		if(((~0xFFFFFF) & sigFomat) == 0x50000000){
			pbCertSize[0] = StringToByteArray(CertData, pbOtherCert, MAX_CERT_LENGTH);
			
		}else if(Crypt_GetStringType(CertData) == 64){
			pbOtherCert = Base64.decode(CertData);
			pbCertSize[0] = pbOtherCert.length;
		}else{
			pbCertSize[0] = HexStringToByteArray(CertData, pbOtherCert, MAX_CERT_LENGTH);
		}
		
		// The envelope content is always taken as text here, whatever Len says, and the last byte
		// of the strToByte array is again left out of the length.
		lpData =  CommonMethod.strToByte(inData);
		lpDataLen = lpData.length - 1;
		
		// The envelope algorithm is resolved first; the sign algorithm is looked up only when that
		// succeeds and a sign name was given.
		ret = Crypt_AlgNameToAlgId(algNameEnvelope,ulAlgIdEnvelop);//取数字信封加密算法
		if (ret == 0){
			if(isEmpty(algNameSign))
			{
				ulAlgIdSign[0] = 0;
				int excludeSignFormat = sigFomat | SIGN_EXCLUDE_SIGN;
			}else{
				ret = Crypt_AlgNameToAlgId(algNameSign,ulAlgIdSign);//取数字信封签名算法
			}
		}
		
		// Any failed algorithm lookup returns before the native envelope call, with errMsg
		// carrying the lookup's code.
		if(ret != 0)
		{
			errCode = ret;
			makeErrMsg(errCode);
			errMsg = "数字信封" + "--" + errMsg;
			return errCode;
		}
		// The SIGN_INCLUDE_DATA bit is forced on before the native call; the output-format bits
		// stay as the caller passed them and are read again below.
		sigFomat|= SIGN_INCLUDE_DATA;
		lenResult[0] = pEnvelopeBuff.length;

		// The native call receives the whole sigFomat, so format and high-byte certificate bits
		// travel along with the low flag bits.
		ret = Crypt_EnvelopData(hProv, lpData, lpDataLen, ulAlgIdEnvelop[0], pbOtherCert, pbCertSize[0], ulAlgIdSign[0], pbTime, sigFomat, pEnvelopeBuff, lenResult);
		
		if(ret == 0){
			if((sigFomat&SIGN_FORMAT_B64)!=0){
				if((sigFomat&0x10000)==0)
					strResult = Base64.encode(pEnvelopeBuff, lenResult[0]);
				else
					strResult = Base64.encodeLfCr(pEnvelopeBuff, lenResult[0]);
			}
			else
				strResult = ByteToHexString(pEnvelopeBuff, lenResult[0]);
		}
		makeErrMsg(ret);
		errMsg = "数字信封" + "--" + errMsg;
		errCode = ret;
		return ret;
	}

	/**   
	 * 取证书内容<br>
	 * @param picert 
	 *   报文BYTE数组的Hex16进制字符串组<br>
	 * @param typecode   
	 * 取证书内容标识符<br>
	 *
	 * @return String  
	 * 对应字符串，读入证书错误时返回空<br> 
	 */ 
	public String getCertInfo(String picert,int typecode){
		// Parses a hex certificate and asks GetCertInfo for the field selected by typecode;
		// returns null when the native call fails, and the answer is limited to the 200-byte
		// output buffer. picert must be non-null, because its length is read first.
		String pi=null;
		// Byte count is half the hex length, e.g. 1200 hex characters give 600 bytes; the
		// certificate buffer holds at most MAX_CERT_LENGTH (2048) bytes.
		int len=picert.length()/2;
		byte[] pbcert=new byte[MAX_CERT_LENGTH];
		byte[] pbout=new byte[200];
		int[] plen={pbout.length};
		
		HexStringToByteArray(picert, pbcert, len);
		
		// plen starts at the output capacity and comes back as the length of the returned field.
		int ret=GetCertInfo(len,pbcert,typecode,plen,pbout);
		if(ret==0)
			pi=new String(pbout,0,plen[0]);
		return pi;
	}
	/**   
	 * 取证书序列号<br>
	 * @param cert 
	 *   报文BYTE数组的Hex16进制字符串组<br>
	 *
	 * @return String  
	 * 序列号，证书为空或读入证书错误时返回空<br> 
	 */ 
	public String getSerialnumber(String cert){
		// Type code 1 selects the serial number; empty input returns null without calling the
		// native side.
		if(isEmpty(cert)) return null;
		return getCertInfo(cert,1);
	}
	
	/**   
	 * 解签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>
	 * @param Indata   
	 * 待解签名数据，可为报文数据BYTE数组的Hex16进制字符串组，或Base64字符串<br>	
	 *
	 * @return int  
	 */
	public int verifySign(String Indata){
		return verifySign(Indata,null);
	}
	
	/**   
	 * 带原文解签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param Signdata   
	 * 待解签名数据，可为报文数据BYTE数组的Hex16进制字符串组，或Base64字符串<br>
	 * @param lpData   
	 * 被签名的数据，可为报文数据BYTE数组的Hex16进制字符串组，或被签名的字符串<br>
	 *
	 * @return int  
	 */
	public int verifySign(String Signdata,String lpData){
		// Passing lpData.length() as Len means hex data is never recognised on this path, because
		// Len*2 then differs from the string length, so the original is always treated as text.
		return verifySign(Signdata,lpData,lpData==null?0:lpData.length());
	}
	/**   
	 * 带原文解签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param Signdata   
	 * 待解签名数据，可为报文数据BYTE数组的Hex16进制字符串组，或Base64字符串<br>
	 * @param lpData   
	 * 被签名的数据，可为报文数据BYTE数组的Hex16进制字符串组，或被签名的字符串<br>
	 * @param Len  
	 * 被签名的数据长度，如果数据是Hex16进制字符串组类型，Len为byte长度；为0时不传入原文<br>
	 *
	 * @return int  
	 */
	public int verifySign(String Signdata,String lpData,int Len){
		return verifySign(Signdata,lpData,Len,null);
	}
	/**   
	 * 带原文解签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param Signdata   
	 * 待解签名数据，可为报文数据BYTE数组的Hex16进制字符串组，或Base64字符串<br>
	 * @param lpData   
	 * 被签名的数据，可为报文数据BYTE数组的Hex16进制字符串组，或被签名的字符串<br>
	 * @param Len  
	 * 被签名的数据长度，如果数据是Hex16进制字符串组类型，Len为byte长度；为0时不传入原文<br>
	 * @param Cert   
	 * 签名证书，可为报文数据BYTE数组的Hex16进制字符串组，或Base64字符串<br>
	 *
	 * @return int  
	 */
	public int verifySign(String Signdata,String lpData,int Len,String Cert){
		// Verifies a signature with or without the original data and an optional certificate: the
		// signature and certificate are read as Base64 or hex, the data as hex or text, and all of
		// it goes to Crypt_VerifySignedData with type 0. Only the return code and errMsg are set;
		// strResult is untouched.
		byte[] pbSignature = new byte[MAX_BUFF_LENGTH];
		byte[] pbCert = new byte[MAX_CERT_LENGTH];
		
		byte[] lpData1;
		int lpDataLen;
		
		int pbSignaturelen;
		int pbCertLen;
		int ret;
		
		// These two checks set a fixed message and code 9 without asking the native side; empty
		// lpData is accepted when Len is 0, meaning no original is supplied.
		if(isEmpty(Signdata))
		{
			//待解签名数据为空字符串
			errMsg = "验证签名－签名数据为空字符串(0x9)";
			errCode = 9;
			return errCode;
		}else if(isEmpty(lpData) && Len != 0){
			//被签名数据为空字符串
			errMsg = "验证签名－被签名数据为空字符串(0x9)";
			errCode = 9;
			return errCode;
		}
		
		// Allocated before the branch so that with Len 0 a zero-length array is passed together
		// with lpDataLen 0.
		lpData1	= new byte[Len * 2];
		
		if(Crypt_GetStringType(Signdata) == 64){
			pbSignature = Base64.decode(Signdata);
			pbSignaturelen = pbSignature.length;
		}else{
			pbSignaturelen = HexStringToByteArray(Signdata, pbSignature, MAX_BUFF_LENGTH);
		}
		
		// Same hex rule as digestData: "A1B2" with Len 2 becomes two bytes, any other length
		// pairing takes the text path.
		if(!isEmpty(lpData) && Len != 0){
			if ((Len * 2) == lpData.length()) {
				lpDataLen = HexStringToByteArray(lpData, lpData1, Len);
			} else {
				lpData1 = CommonMethod.strToByte(lpData);
				lpDataLen = lpData1.length - 1;
			}
		}else{
			lpDataLen = 0;
		}
		
		// An empty certificate is passed as a full-size buffer with length 0.
		if(isEmpty(Cert)){
			pbCertLen = 0;
		}else if(Crypt_GetStringType(Cert) == 64){
			pbCert = Base64.decode(Cert);
			pbCertLen = pbCert.length;
		}else{
			pbCertLen = HexStringToByteArray(Cert, pbCert, MAX_CERT_LENGTH);
		}

		ret = Crypt_VerifySignedData(hProv, pbSignature, pbSignaturelen, 0, lpData1, lpDataLen, pbCert, pbCertLen);
		makeErrMsg(ret);
		errMsg = "验证签名" + "--" + errMsg;
		errCode = ret;
		return ret;
	}
	
	/**   
	 * 验证文件签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param Signdata   
	 * 待解签名数据，可为报文数据BYTE数组的Hex16进制字符串组，或Base64字符串<br>
	 * @param lpData   
	 * 被签名文件名<br>
	 * @param Cert   
	 * 签名证书，可为报文数据BYTE数组的Hex16进制字符串组，或Base64字符串<br>
	 *
	 * @return int  
	 */
	public int verifySignFile(String Signdata,String lpData,String Cert){
		// Verifies a detached signature over a file: the hash algorithm is read out of the
		// signature itself, the file is hashed with it, and the digest is verified with
		// SIGN_HASHED_DATA so the native side does not hash it again.
		byte[] pbSignature 	= new byte[MAX_BUFF_LENGTH];
		byte[] pbCert 		= new byte[MAX_CERT_LENGTH];
		byte[] hash 		= new byte[MAX_BUFF_LENGTH];	
		
		int [] hashalgid 	= new int[1];
		int [] hashSize 	= new int[1];
		int pbSignaturelen;
		int pbCertLen;
		
		int ret;
		if(isEmpty(Signdata))
		{
			//待解签名数据为空字符串
			errMsg = "验证文件签名－签名数据为空字符串(0x9)";
			errCode = 9;
			return errCode;
		}else if(isEmpty(lpData)){
			//被签名文件为空字符串
			errMsg = "验证文件签名－被签名文件为空字符串(0x9)";
			errCode = 9;
			return errCode;
		}
		
		// A string typed 64 is Base64-decoded and replaces the buffer; otherwise hex is parsed
		// into the 4096-byte buffer.
		if(Crypt_GetStringType(Signdata) == 64){
			pbSignature = Base64.decode(Signdata);
			pbSignaturelen = pbSignature.length;
		}else{
			pbSignaturelen = HexStringToByteArray(Signdata, pbSignature, MAX_BUFF_LENGTH);
		}
		
		if(isEmpty(Cert))
			pbCertLen = 0;
		else{
			if(Crypt_GetStringType(Cert) == 64){
				pbCert = Base64.decode(Cert);
				pbCertLen = pbCert.length;
			}else{
				pbCertLen = HexStringToByteArray(Cert, pbCert, MAX_CERT_LENGTH);
			}
		}
	
		// A failure here returns at once with its own code, before the file is read.
		ret = Crypt_GetHashAlgId(pbSignature, pbSignaturelen, hashalgid);
		if (ret == 0){
			// The capacity given to the hash is the whole buffer.
			hashSize[0] = hash.length;
			ret=Crypt_HashFile(hProv, lpData, hashalgid[0], hash, hashSize);
		}else{
			errCode = ret;
			makeErrMsg(errCode);
			errMsg = "验证文件签名" + "--" + errMsg;
			return errCode;
		}
		// When hashing the file fails, verification is skipped and the hashing error becomes the
		// result.
		if(ret == 0)
		{
			ret = Crypt_VerifySignedData(hProv, pbSignature, pbSignaturelen, SIGN_HASHED_DATA, hash, hashSize[0], pbCert ,pbCertLen);
		}
		
		makeErrMsg(ret);
		errMsg = "验证文件签名" + "--" + errMsg;
		errCode = ret;
		return ret;
	}

	/**   
	 * 签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param inData   
	 * 待签名数据<br>
	 *
	 * @return int  
	 */ 
	public int sign(String inData){
		return sign(inData,0,null);
	}
	
	/**   
	 * 签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param inData   
	 * 待签名数据<br>
	 * @param inLen  
	 * 待签名数据的长度，如果数据是Hex16进制字符串组类型，Len为byte长度；为0时取字符串长度<br>
	 * @param algName   
	 * 签名算法名称，如果算法名称为空字符串，则用SHA1WithRSA算法（默认）<br>
	 *
	 * @return int  
	 */ 
	public int sign(String inData, int inLen, String algName){
		return sign(inData,inLen,algName,0);
	}
	
	/**   
	 * 签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param inData   
	 * 待签名数据<br>
	 * @param inLen  
	 * 待签名数据的长度，如果数据是Hex16进制字符串组类型，Len为byte长度；为0时取字符串长度<br>
	 * @param algName   
	 * 签名算法名称，如果算法名称为空字符串，则用SHA1WithRSA算法（默认）<br>
	 * @param sigFormat    
	 * 为数字签名生成方式格式<br>
	 * 默认标准格式<br>
	 * 数据已经过摘要：SIGN_HASHED_DATA=0x10<br>
	 * BASE64编码结果：SIGN_FORMAT_B64=0x400000<br>
	 * 带换行的BASE64编码结果：SIGN_FORMAT_B64CRLF=0x410000<br>
	 *
	 * @return int  
	 */
	public int sign(String inData, int inLen, String algName, int sigFormat){
		// Signs inData with the AT_SIGNATURE key. With SIGN_HASHED_DATA the input must already be
		// a digest, given as Base64 or hex, and goes to Crypt_SignHash; otherwise hex or text goes
		// to Crypt_Sign. The signature is encoded as Base64 or hex into strResult.
		int[] pulAlgId 	= new int[1];	
		byte[] dgstdata	= new byte[0];
		byte[] pbHashBuff= new byte[MAX_BUFF_LENGTH];
		int ret;
		
		if(isEmpty(inData))
		{
			//待签名数据为空字符串
			errCode = ERR_FUNCTION_PARAM;
			makeErrMsg(errCode);
			errMsg = "数字签名" + "--" + errMsg;
			return errCode;
		}
		
		if(inLen == 0)inLen = inData.length();
		// Hex input fills at most inLen bytes of this buffer; the Base64 and text paths replace it
		// with a new array.
		dgstdata = new byte[inLen * 2];
		int dgstlen;
		
		// For pre-hashed input, Base64 is tried first; hex is accepted only when inLen*2 matches
		// the string length, and anything else fails with ERR_DATA_LENGTH.
		if((sigFormat&SIGN_HASHED_DATA)!=0){
			if(Crypt_GetStringType(inData) == 64)
			{
				dgstdata = Base64.decode(inData);
				dgstlen = dgstdata.length;
			}else{
				if ((inLen * 2) == inData.length()) {
					dgstlen = HexStringToByteArray(inData, dgstdata, inLen);
				} else {
					errCode = ERR_DATA_LENGTH;
					makeErrMsg(errCode);
					errMsg = "数字签名" + "--" + errMsg;
					return errCode;
				}
			}
		}else{
			// Un-hashed data follows the digestData rule: hex only when the byte length was
			// passed, otherwise text minus the last array byte.
			if ((inLen * 2) == inData.length()) {
				dgstlen = HexStringToByteArray(inData, dgstdata, inLen);
			} else {
				dgstdata = CommonMethod.strToByte(inData);
				dgstlen = dgstdata.length - 1;
			}
		}

		// An empty name defaults to SHA1withRSA; the name decides both the hash and the key
		// algorithm given to the native signer.
		algName		= (isEmpty(algName)==true)?"SHA1withRSA":algName;
		
		ret = Crypt_AlgNameToAlgId(algName,pulAlgId);
		if (ret != 0){
			errCode = ret;
			makeErrMsg(errCode);
			errMsg = "数字签名" + "--" + errMsg;
			return errCode;
		}

		// Capacity of the 4096-byte signature buffer; the native call replaces it with the
		// signature length.
		lenResult[0] = pbHashBuff.length;

		// The same flag test as above, so the input decoding and the choice of native call always
		// agree.
		if((sigFormat&SIGN_HASHED_DATA)!=0){
			ret = Crypt_SignHash(hProv, dgstdata, dgstlen, pulAlgId[0] , AT_SIGNATURE , pbHashBuff , lenResult);
		
		}else
			ret = Crypt_Sign(hProv, dgstdata, dgstlen, pulAlgId[0], AT_SIGNATURE, pbHashBuff, lenResult);
		
		if(ret == 0){
			if((sigFormat&SIGN_FORMAT_B64)!=0){
				if((sigFormat&0x10000)==0)
					strResult = Base64.encode(pbHashBuff, lenResult[0]);
				else
					strResult = Base64.encodeLfCr(pbHashBuff, lenResult[0]);
			}
			else
				strResult = ByteToHexString(pbHashBuff, lenResult[0]);
		}
		makeErrMsg(ret);
		errMsg = "数字签名" + "--" + errMsg;
		errCode = ret;
		return ret;
	}
	
	/**   
	 *签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param inData   
	 * 待签名数据<br>
	 *
	 * @return int  
	 */
	public int signData(String inData){
		return signData(inData,0,"SHA1withRSA");
	}
	/**   
	 *签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param inData   
	 * 待签名数据<br>
	 * @param inLen  
	 * 待签名数据的长度，如果数据是Hex16进制字符串组类型，Len为byte长度；为0时取字符串长度<br>
	 * @param algName   
	 * 签名算法名称，如果算法名称为空字符串，则用SHA1WithRSA算法（默认）<br>
	 *
	 * @return int  
	 */
	public int signData(String inData, int inLen, String algName){
		return signData(inData,inLen,algName,null);
	}

	/**   
	 *签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param inData   
	 * 待签名数据<br>
	 * @param inLen  
	 * 待签名数据的长度，如果数据是Hex16进制字符串组类型，Len为byte长度；为0时取字符串长度<br>
	 * @param algName   
	 * 签名算法名称，如果算法名称为空字符串，则用SHA1WithRSA算法（默认）<br>
	 * @param sigTime   
	 * 签名时附加日期时间，格式为yyyyMMdd HH:mm:ss<br>
	 *
	 * @return int  
	 */
	public int signData(String inData, int inLen, String algName, String sigTime){
		return signData(inData,inLen,algName,sigTime,0);
	}
	
	/**   
	 *签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param inData   
	 * 待签名数据<br>
	 * @param inLen  
	 * 待签名数据的长度，如果数据是Hex16进制字符串组类型，Len为byte长度；为0时取字符串长度<br>
	 * @param algName   
	 * 签名算法名称，如果算法名称为空字符串，则用SHA1WithRSA算法（默认）<br>
	 * @param sigTime   
	 * 签名时附加日期时间，格式为yyyyMMdd HH:mm:ss，为空时取当前时间<br>
	 * @param sigFormat    
	 * 为数字签名生成方式格式<br>
	 * 为在签名数据中加入签名时间：SIGN_INCLUDE_ATTR=8<br>
	 * BASE64编码结果：SIGN_FORMAT_B64=0x400000<br>
	 * 带换行的BASE64编码结果：SIGN_FORMAT_B64CRLF=0x410000<br>
	 *
	 * @return int  
	 */
	public int signData(String inData, int inLen, String algName, String sigTime, int sigFormat){
		// Produces a signature through Crypt_SignData with an optional signing time. The input is
		// decoded like in sign(), but only the low byte of the format goes to the native side as
		// flags, while the Base64 bits still decide how strResult is encoded.
		byte[] dgstdata	= new byte[0];
		byte[] pbHashBuff= new byte[MAX_BUFF_LENGTH];
		byte[] pbTime	= new byte[8];
		int[] pulAlgId 	= new int[1];
		int ret;
		int dgstlen;
		
		if(isEmpty(inData))
		{
			//待签名数据为空字符串
			errCode = ERR_DATA_LENGTH;
			makeErrMsg(errCode);
			errMsg = "数字签名" + "--" + errMsg;
			return errCode;
		}
		
		if(inLen == 0)inLen = inData.length();
		dgstdata = new byte[inLen * 2];
			
		// With SIGN_INCLUDE_ATTR and no sigTime, the current local time in yyyyMMdd HH:mm:ss form
		// is converted into the 8-byte time buffer; otherwise the buffer is passed as allocated.
		if((sigFormat&SIGN_INCLUDE_ATTR)!=0)
		{
			if(isEmpty(sigTime))
				sigTime = CommonMethod.getDate("yyyyMMdd HH:mm:ss");
			
			Time_StrToByte(sigTime,pbTime);
		}
		
		if((sigFormat&SIGN_HASHED_DATA) != 0){
			int transform = Crypt_GetStringType(inData);
			// The mask clears bit 0x01 and everything above bit 23 for pre-hashed input; example:
			// 0x400019 becomes 0x400018, so the native flags are 0x18 and the output is still
			// Base64.
			sigFormat = sigFormat & 0xFFFFFE;
				
			if(transform == 64){//转换为可识别报文
				dgstdata = Base64.decode(inData);
				dgstlen = dgstdata.length;
			}else{
				if ((inLen * 2) == inData.length()) {
					dgstlen = HexStringToByteArray(inData, dgstdata, inLen);
				} else {
					errCode = ERR_DATA_LENGTH;
					makeErrMsg(errCode);
					errMsg = "数字签名" + "--" + errMsg;
					return errCode;
				}
			}
			
		}else{
			// Un-hashed input keeps bit 0x01 in its flags.
			if ((inLen * 2) == inData.length()) {
				dgstlen = HexStringToByteArray(inData, dgstdata, inLen);
			} else {
				dgstdata = CommonMethod.strToByte(inData);
				dgstlen = dgstdata.length - 1;
			}
		}
		
		algName		= (isEmpty(algName)?"SHA1withRSA":algName);
		ret = Crypt_AlgNameToAlgId(algName,pulAlgId);

		if(ret != 0){
			errCode = ret;
			makeErrMsg(errCode);
			errMsg = "数字签名" + "--" + errMsg;
			return errCode;
		}
		lenResult[0] = pbHashBuff.length;
		// sigFormat&0xFF leaves only the low flag bits; the format bits 0x400000 and 0x10000 never
		// reach the native signer.
		ret = Crypt_SignData(hProv, dgstdata, dgstlen, pulAlgId[0], pbTime, sigFormat&0xFF, pbHashBuff, lenResult);
		if(ret == 0){
			if((sigFormat&SIGN_FORMAT_B64)!=0){
				if((sigFormat&0x10000)==0)
					strResult = Base64.encode(pbHashBuff, lenResult[0]);
				else
					strResult = Base64.encodeLfCr(pbHashBuff, lenResult[0]);
			}
			else
				strResult = ByteToHexString(pbHashBuff, lenResult[0]);
		}

		makeErrMsg(ret);
		errMsg = "数字签名" + "--" + errMsg;
		errCode = ret;
		return ret;
	}
	
	/**   
	 *签名文件，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param inData   
	 * 待签名文件名<br>
	 *
	 * @return int  
	 */
	public int signFile(String inData){
		return signFile(inData,"SHA1withRSA",null,0);
	}
	
	/**   
	 *签名文件，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param inData   
	 * 待签名文件名<br>
	 * @param sigAlgName   
	 * 签名算法名称，如果算法名称为空字符串，则用SHA1WithRSA算法（默认）<br>
	 * @param sigTime   
	 * 签名时间，为空时取当前时间<br>
	 * @param sigFormat    
	 * 为数字签名生成方式格式<br>
	 * 为在签名数据中加入签名时间：SIGN_INCLUDE_ATTR=8<br>
	 * BASE64编码结果：SIGN_FORMAT_B64=0x400000<br>
	 * 带换行的BASE64编码结果：SIGN_FORMAT_B64CRLF=0x410000<br>
	 *
	 * @return int  
	 */
	public int signFile(String inData,String sigAlgName,String sigTime,int sigFormat){
		// Signs a file: the signature algorithm name is mapped to its hash algorithm, the file is
		// hashed into pbHashBuff, and the digest is signed with SIGN_HASHED_DATA added. Only
		// signFlags reach the native signer, while sigFormat picks the output encoding.
		byte[] pbSignBuff  = new byte[MAX_BUFF_LENGTH];
		// The buffer receives the file digest.
		byte[] pbHashBuff = new byte[MAX_BUFF_LENGTH];

		int[] pbHashSizelen = new int[1];
		int[] pbSigAlgId = new int[1];
		int[] pbHashAlgId = new int[1];

		byte[] pbTime = new byte[8];
		int ret;
		
		// 只有低5位作为签名标志传入，结果格式仍按sigFormat判断
		int signFlags = sigFormat & 0x1F;

		// An empty file name returns a fixed message and ERR_DATA_LENGTH without asking the native
		// side.
		if(isEmpty(inData)){
			//被签名文件名为空字符串
			errCode = ERR_DATA_LENGTH;
			errMsg = "文件签名－被签名文件名为空字符串(0x9)";  
			return errCode;
		}
		
		// The attribute bit is read from the masked flags, which keep it because 0x08 is below
		// 0x1F.
		if((signFlags&SIGN_INCLUDE_ATTR)!=0)
		{
			if(isEmpty(sigTime))
				sigTime = CommonMethod.getDate("yyyyMMdd HH:mm:ss");
			
			Time_StrToByte(sigTime,pbTime);
		}
		
		// An empty algorithm name defaults to SHA1withRSA; a lookup failure returns at once.
		ret = Crypt_AlgNameToAlgId((isEmpty(sigAlgName)?"SHA1withRSA":sigAlgName), pbSigAlgId);
		if (ret == 0)
			ret = Crypt_SignAlgIdToHashAlgId(pbSigAlgId[0], pbHashAlgId);
		else
		{
			errCode = ret;
			makeErrMsg(errCode);
			errMsg = "文件签名" + "--" + errMsg;
			return errCode;
		}
	
		// A failure in the hash-algorithm mapping skips the file hashing, and later steps see the
		// non-zero ret and are skipped too.
		if (ret == 0)
		{
			pbHashSizelen[0] = pbHashBuff.length;
			ret = Crypt_HashFile(hProv, inData, pbHashAlgId[0], pbHashBuff, pbHashSizelen);
		}
		if(ret == 0){
			lenResult[0] = pbSignBuff.length;
			// Example: sigFormat 0x410008 gives signFlags 0x08, then 0x18 after this line, and the
			// signature is encoded as Base64 with line breaks.
			signFlags = signFlags | SIGN_HASHED_DATA;//签名前数据已经过摘要
			ret = Crypt_SignData(hProv, pbHashBuff, pbHashSizelen[0], pbSigAlgId[0], pbTime, signFlags, pbSignBuff, lenResult);
		}
		if(ret == 0){
			if((sigFormat&SIGN_FORMAT_B64)!=0){
				if((sigFormat&0x10000)==0)
					strResult = Base64.encode(pbSignBuff, lenResult[0]);
				else
					strResult = Base64.encodeLfCr(pbSignBuff, lenResult[0]);
			}
			else
				strResult = ByteToHexString(pbSignBuff, lenResult[0]);
		}
		makeErrMsg(ret);
		errMsg = "文件签名" + "--" + errMsg;
		errCode = ret;
		return ret;
	}
	
	/**   
	 *解数字信封，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param inData   
	 * 存放待解信封的数据，可取两种格式分别为报文数据BYTE数组的Hex16进制字符串组，或Base64字符串<br>
	 *
	 * @return int  
	 */
	public int unenvelopData(String inData){
		return unenvelopData(inData,null);
	}
	
	/**   
	 *解数字信封，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param inData   
	 * 存放待解信封的数据，可取两种格式分别为报文数据BYTE数组的Hex16进制字符串组，或Base64字符串<br>
	 * @param outCert   
	 * 对方的签名证书，报文数据BYTE数组的Hex16进制字符串组，可为空<br>
	 *
	 * @return int  
	 */
	public int unenvelopData(String inData, String outCert){
		
		// Opens a digital envelope given as Base64 or hex, optionally checking it against a hex
		// certificate, and on success stores the recovered content as text in strResult.
		int checktype	= 0;
		int tran	= 0;
		int ret;
		
		byte[] pbCert 		= new byte[MAX_CERT_LENGTH];
		// A 10-byte buffer passed together with checktype 0 as its size.
		byte[] pPrivateKey	= new byte[10];
		byte[] outCertData	= new byte[0];
		int pbCertLen;
		
		int lpDataInfoLen;		
		
		if(isEmpty(inData))
		{
			//数字信封数据为空字符串
			errCode = 9;
			errMsg = "解数字信封－数字信封数据为空字符串(0x9)";
			return errCode;
		}
		
		// One byte per input character is more than enough for hex input, which needs half that;
		// the Base64 path replaces the array.
		byte[] pEnvelopData	= new byte[inData.length()];         //分配空间，长度为当前字符串长度
		
		tran = Crypt_GetStringType(inData);

		// Type 64 means Base64; every other type is parsed as hex with a limit of length/2 bytes.
		if(tran == 64){                                //Base64编码

			pEnvelopData	= Base64.decode(inData);

			lpDataInfoLen = pEnvelopData.length;
		}else{                                         //十六进制码

			lpDataInfoLen = HexStringToByteArray(inData,pEnvelopData,inData.length() / 2);
		}
		
		if(isEmpty(outCert)){
			pbCertLen = 0;
		}else{
			// The certificate is read only as hex, unlike the other methods, which also accept
			// Base64.
			pbCertLen = HexStringToByteArray(outCert, pbCert, MAX_CERT_LENGTH);
		}
		
		// The output capacity is set to the envelope's own byte length, so the recovered content
		// has to fit into that many bytes.
		lenResult[0] = lpDataInfoLen;
		outCertData		= new byte[lpDataInfoLen];
		checktype = 0;
		
		ret = Crypt_VerifyEnvelopedData(hProv, pEnvelopData,lpDataInfoLen, pPrivateKey, checktype, pbCert, pbCertLen, outCertData, lenResult);
		// The recovered bytes are decoded with the platform default charset.
		if(ret == 0)	strResult = toString2(outCertData, 0, lenResult[0]);
		
		makeErrMsg(ret);
		errMsg = "解数字信封" + "--" + errMsg;
		errCode = ret;
		return ret;
	}
	
	/**   
	 *验证签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param Signdata   
	 * 签名数据，可取报文数据BYTE数组的Hex16进制字符串组，或Base64字符串<br>
	 * @param lpData   
	 * 被签名的数据，可取报文数据BYTE数组的Hex16进制字符串组，或被签名的字符串<br>
	 * @param Len    
	 * 被签名数据的byte长度<br>
	 * @param Cert    
	 * 签名证书<br>
	 *
	 * @return int  
	 */
	public int verify(String Signdata, String lpData, int Len, String Cert){
		return verify(Signdata,lpData,Len,Cert,0,"SHA1withRSA");
	}
	
	/**   
	 *验证签名，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param Signdata   
	 * 签名数据，可取报文数据BYTE数组的Hex16进制字符串组，或Base64字符串<br>
	 * @param lpData   
	 * 被签名的数据，可取报文数据BYTE数组的Hex16进制字符串组，或被签名的字符串<br>
	 * @param Len    
	 * 被签名数据的byte长度<br>
	 * @param Cert    
	 * 签名证书，证书类型为0x50/0x51/0x52时按字符串传入，否则可取Hex16进制字符串组或Base64字符串<br>
	 * @param keytype    
	 * 高8位为证书类型，为0时取0x20000000<br>
	 * @param algName    
	 * 签名用算法名称，为空时取SHA1withRSA<br>
	 *
	 * @return int  
	 */
	public int verify(String Signdata, String lpData, int Len, String Cert, int keytype, String algName){
		// Verifies a raw signature against data and a certificate with an explicit algorithm: all
		// three strings are required, keytype's high byte selects how the certificate is read and
		// is then reduced to that byte, and Crypt_VerifySign gets the result.
		byte[] pbSignature 	= new byte[MAX_BUFF_LENGTH];
		int  pbSignaturelen;
		byte[] lpData1	= new byte[Len * 2];
		int  lpDataLen;
		byte[] pbCert 		= new byte[MAX_CERT_LENGTH];
		int pbCertLen;
		
		int[] pulAlgId 	= new int[1];	
		int ret;
		
		// Any missing input fails with ERR_FUNCTION_PARAM before any decoding.
		if(isEmpty(Cert) || isEmpty(Signdata) || isEmpty(lpData)){
			errCode = ERR_FUNCTION_PARAM;
			makeErrMsg(errCode);
			errMsg = "验证签名" + "--" + errMsg;
			return errCode;
		}
		
		int transform = Crypt_GetStringType(Signdata);
		
		if(transform == 64){
			pbSignature = Base64.decode(Signdata);
			pbSignaturelen = pbSignature.length;
		}else{
			pbSignaturelen = HexStringToByteArray(Signdata, pbSignature, MAX_BUFF_LENGTH);
		}
		
		// Hex only when Len is the byte count; for example Len 0 always takes the text path, since
		// the data is non-empty here.
		if ((Len * 2) == lpData.length()) {
			lpDataLen = HexStringToByteArray(lpData, lpData1, Len);
		} else {
			lpData1 = CommonMethod.strToByte(lpData);
			lpDataLen = lpData1.length - 1;
		}
		
		// A zero keytype defaults to certificate type 0x20 in the high byte.
		if(keytype == 0)keytype = 0x20000000;
		
		// Dividing by 0x1000000 keeps the high byte: 0x20000000 gives 0x20, 0x51000000 gives 0x51.
		int certtype = keytype/0x1000000;
	
		// Types 0x50, 0x51 and 0x52 take the certificate as text bytes, and 0x50 is passed on as
		// 0x52; example: keytype 0x50000000 ends as keytype 0x52.
		if(certtype == 0x50 || certtype==0x51 || certtype==0x52)
		{
			if(certtype == 0x50)certtype = 0x52;
			keytype = certtype;
			pbCert = CommonMethod.strToByte(Cert);
			pbCertLen = pbCert.length - 1;
		}else{	
			transform = Crypt_GetStringType(Cert);
			if(transform == 64){
				pbCert = Base64.decode(Cert);
				pbCertLen = pbCert.length;
			}else{
				pbCertLen = HexStringToByteArray(Cert, pbCert, MAX_CERT_LENGTH);
			}
			// 16777216 equals 0x1000000, so keytype becomes the same high byte as certtype.
			keytype = keytype/16777216;
		}

		ret = Crypt_AlgNameToAlgId((isEmpty(algName)==true?"SHA1withRSA":algName),pulAlgId);
		if (ret != 0)
		{
			errCode = ret;
			makeErrMsg(errCode);
			errMsg = "验证签名" + "--" + errMsg;
			return errCode;
		}

		// The data buffer and the signature buffer go in the order the native call expects here,
		// and the result is not encoded into strResult.
		ret = Crypt_VerifySign(hProv, lpData1, lpDataLen, pulAlgId[0], keytype, pbSignature, pbSignaturelen ,pbCert ,pbCertLen);
		
		makeErrMsg(ret);
		errMsg = "验证签名" + "--" + errMsg;
		errCode = ret;
		return ret;
	}
	
	/**   
	 *服务器端认证，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param ServerHello   
	 * Hex16进制字符串组格式的服务器端数据<br>
	 * @param ClientToken   
	 * Hex16进制字符串组格式的客户端令牌<br>
	 *
	 * @return int  
	 */
	public int serverAuth(String ServerHello, String ClientToken){
		// Handles the server-side authentication step: parses the hex ServerHello and the 16-byte
		// hex client token, lets Crypt_ServerAuth write its answer into the same buffer, and
		// returns that answer hex-encoded in strResult. Entry and exit are logged with userInfo.
		iscJcryptLog.printf(userInfo+"--serverAuth()--begin!");
		int RandomServerLen = 0;
		
		byte[] pbRandomA 		= new byte[MAX_BUFF_LENGTH];
		byte[] pbRandomS 	= new byte[32];
		byte[] bSessionKey 	= new byte[16];
		int[] pbRandomSLen = new int[1];
		
		int ret = 0;
		
		// Returns the parsed byte count, which is then passed as the length of the server data.
		RandomServerLen = HexStringToByteArray(ServerHello, pbRandomA, MAX_BUFF_LENGTH);			

		// ret temporarily holds the token's parsed byte count (at most 16) and is passed as the
		// token length before being reused for the native result.
		ret = HexStringToByteArray(ClientToken, bSessionKey, 16);
		
		// Both capacities are set before the call: 4096 for the shared answer buffer and 32 for
		// pbRandomS.
		lenResult[0] = pbRandomA.length;
		pbRandomSLen[0] = pbRandomS.length;
		
		// 输入与输出共用同一缓冲区
		ret = Crypt_ServerAuth(hProv, pbRandomA, RandomServerLen, bSessionKey, ret, pbRandomA, lenResult, pbRandomS, pbRandomSLen);
		
		// Only the first buffer is returned; the bytes written into pbRandomS are not exposed.
		if(ret == 0)
			strResult = ByteToHexString(pbRandomA, lenResult[0]);
		
		makeErrMsg(ret);
		errMsg = "验证客户身份" + "--" + errMsg;
		errCode = ret;
		iscJcryptLog.printf(userInfo+"--serverAuth()--end!");
		return ret;
	}
	
	/**   
	 *服务器端认证准备<br>
	 * 错误码赋值到属性errCode<br>   
	 * @param ClientHello   
	 * 报文数据BYTE数组的Hex16进制字符串组<br>
	 *
	 * @return String  
	 * 生成的Hex16进制字符串<br>
	 * 错误时返回空字符串<br>
	 */
	public String serverHello(String ClientHello)
	{
		// Builds the server reply to a hex ClientHello: Crypt_ServerHello writes one output back
		// into the input buffer, which goes to strResult, and a second one into the 16-byte
		// HelloA, which is returned as hex. On failure the return value is "" and errCode holds
		// the code.
		iscJcryptLog.printf(userInfo+"--serverHello()--begin!");
		byte[]	RandomServer	= new byte[MAX_BUFF_LENGTH];
		byte[]	HelloA 		= new byte[16];
		String	HelloHexString	= "";
		int[] clientRandomLen = new int[1];
		int[] HelloALen = new int[1];
		
		// Parses the hex into at most 4096 bytes; the count becomes the input length for the
		// native call.
		clientRandomLen[0] = HexStringToByteArray(ClientHello, RandomServer, MAX_BUFF_LENGTH);
		int ret;
		
		lenResult[0] = RandomServer.length;
		HelloALen[0] = HelloA.length;
		
		// 输入与输出共用同一缓冲区
		ret = Crypt_ServerHello(hProv, RandomServer, clientRandomLen[0], RandomServer, lenResult, HelloA, HelloALen);
		
		// Both outputs are encoded only when the call succeeds, so a failure leaves strResult from
		// the previous operation.
		if(ret == 0){
			strResult = ByteToHexString(RandomServer, lenResult[0]);
			HelloHexString = ByteToHexString(HelloA, HelloALen[0]);
		}
		
		makeErrMsg(ret);
		errMsg = "生成ServerHello" + "--" + errMsg;
		errCode = ret;
		iscJcryptLog.printf(userInfo+"--serverHello()--end!");
		return HelloHexString;
	}

	public int openDevice(){
		// The shorter overloads fill in the defaults in turn: container "authclt", slot "slot1",
		// type CRYPT_PROV_TYPE_APKCS11 and PIN "88880001".
		return openDevice("authclt","slot1",CRYPT_PROV_TYPE_APKCS11,"88880001");
	}
	
	public int openDevice(String CertUID){
		return openDevice(CertUID,"slot1",CRYPT_PROV_TYPE_APKCS11,"88880001");
	}
	
	public int openDevice(String CertUID,String slotsName){
		return openDevice(CertUID,slotsName,CRYPT_PROV_TYPE_APKCS11,"88880001");
	}

	public int openDevice(String CertUID,String slotsName,int CryptType){
		return openDevice(CertUID,slotsName,CryptType,"88880001");
	}
	/**   
	 *打开加密设备，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 * @param CertUID   
	 * 容器名称，为空时取authclt<br>
	 * @param slotsName    
	 * 槽名称，为空时取slot1<br>
	 * @param CryptType    
	 * 打开加密设备存储方式，为0时取CRYPT_PROV_TYPE_APKCS11<br>
	 * @param PinBuf    
	 * 用户口令<br>
	 *
	 * @return int  
	 */	
	public int openDevice(String CertUID,String slotsName,int CryptType,String PinBuf){
		// Opens the device and logs in. Empty arguments fall back to the same defaults the shorter
		// overloads use, so those defaults apply even when null is passed here.
		iscJcryptLog.printf(userInfo+"--openDevice()--begin!");
		byte[]	pbPathBuff 		= new byte[]{};
		int[]	id = { 0 };
		
		// Any open handle is closed first, which also overwrites errCode and errMsg before the new
		// open starts.
		if(hProv!=0){	
			closeDevice();
		}
		
		CertUID = isEmpty(CertUID)?"authclt":CertUID;
		slotsName = isEmpty(slotsName)?"slot1":slotsName;
		PinBuf = isEmpty(PinBuf)?"88880001":PinBuf;
        // 0x0604 is the value of CRYPT_PROV_TYPE_APKCS11.
        CryptType	= CryptType==0?0x0604:CryptType;
        pbPathBuff = CommonMethod.strToByte(slotsName);
		
		// The slot name goes in as bytes and the container name as a string; the new handle comes
		// back in id[0].
		errCode	= Crypt_OpenDevice(id, pbPathBuff, CertUID, CryptType, 0);
		if(errCode == 0)
		{
			// The handle is stored before login, so it stays set even if the PIN check fails, and
			// closeDevice can still release it.
			hProv = id[0];

			errCode = Crypt_Login(hProv, PinBuf);

			makeErrMsg(errCode);
			errMsg = "打开加密设备时验证用户口令" + "--" + errMsg;
			// The slot name is stored whenever the open call succeeded, whatever the login
			// returned.
			strResult = slotsName;
		}else{
			makeErrMsg(errCode);
			errMsg = "打开设备" + "--" + errMsg;
		}
		iscJcryptLog.printf(userInfo+"--openDevice()--end!");
		return errCode;
	}	

	/**   
	 * 关闭加密设备，返回错误码<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>   
	 *
	 * @return int  
	 */
	public int closeDevice(){
		// Closes the handle if one is open and always resets hProv to 0. When no device was open,
		// errCode keeps the value from the previous operation and that value is reported.
		iscJcryptLog.printf(userInfo+"--closeDevice()--begin!");
		if(hProv != 0){
			errCode = Crypt_CloseDevice(hProv);
			
		}

		// Reset even when the native close fails, so the same handle is never closed twice by this
		// object.
		hProv = 0;
		makeErrMsg(errCode);
		errMsg = "关闭加密设备" + "--" + errMsg;
		iscJcryptLog.printf(userInfo+"--closeDevice()--end!");
		return errCode;
	}
	
	/**   
	 * 读出证书，返回错误码，成功则strResult为Hex编码的证书<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>
	 * @param certType   
	 * 证书类型<br>
	 *
	 * @return int  
	 */
	public int readCert(int certType){
		return readCert(certType,0);
	}
	
	/**   
	 * 读出证书，返回错误码，成功则strResult为Base64/Hex编码的证书<br>
	 * 成功-0<br>
	 * 失败-非0,使用getErrMsg获得失败原因<br>
	 * @param certType   
	 * 证书类型<br>
	 * @param sigFormat    
	 * 结果格式，BASE64编码结果：SIGN_FORMAT_B64=0x400000，否则为Hex编码<br>
	 *
	 * @return int  
	 */
	public int readCert(int certType, int sigFormat){
		// Reads the certificate of certType from the open device into a 2048-byte buffer;
		// lenResult carries the capacity in and the certificate length out.
		byte[] pKeyDatanew = new byte[MAX_CERT_LENGTH];
		lenResult[0]	= pKeyDatanew.length;

		errCode	= Crypt_ReadCert(hProv, certType, pKeyDatanew, lenResult);
		if(errCode == 0){
			// Only the 0x400000 bit is checked, so 0x410000 also gives Base64 without line breaks.
			if((sigFormat&SIGN_FORMAT_B64)!=0)
				strResult = Base64.encode(pKeyDatanew, lenResult[0]);
			else
				strResult = ByteToHexString(pKeyDatanew, lenResult[0]);
		}
		makeErrMsg(errCode);
		errMsg = "读出证书" + "--" + errMsg;
		return errCode;
	}
	
	/**   
	 * 返回错误码对应的错误信息<br>
	 * @param usermsg   
	 * 附加在错误信息前的提示，可为空<br>
	 * @param errorcode   
	 * 错误码<br>
	 *
	 * @return String  
	 * 错误内容的字符串<br>
	 */
	public String getErrMsg(String usermsg, int errorcode)
	{
		// With a non-empty prefix the result is "prefix--message"; either way the errMsg field is
		// overwritten by the inner call.
		if(isEmpty(usermsg)) return getErrMsg(errorcode);
		else
			return usermsg+"--"+getErrMsg(errorcode);
	}
	
	public String getErrMsg(int errorcode)
	{
		byte [] smessage = new byte[200];
		// Same lookup as makeErrMsg, but also returns the text.
		int nResultlen = Crypt_GetErrorMsg(errorcode, smessage, smessage.length);
		errMsg = new String(smessage, 0, nResultlen);
				
		return errMsg;
	}
	
	/**   
	 * 返回最近一次操作的错误信息<br>
	 *
	 * @return String  
	 * 错误内容的字符串<br>
	 */
	public String getErrMsg(){
		return errMsg;
	}
	
	public int isDeviceOpened(){
		errCode = 0;
		// Copies the handle into the public field; the return value is always 0, so callers check
		// isDeviceOpened instead, where non-zero means a device is open.
		isDeviceOpened = hProv;
		makeErrMsg(errCode);
		errMsg = "查询设备" + "--" + errMsg;
		
		return errCode;
	}

	public void setUserInfo(String userInfo)
	{
		this.userInfo = userInfo;
	}
	
	/**
	 * Only sets userInfo and prints it; no device or native crypto call is made, although loading
	 * the class still needs the native library.
	 */
	public static void main(String[] args){
		IscJcrypt jcrypt=new IscJcrypt();
		jcrypt.setUserInfo("testtest");
		System.out.println("dsfdsfkdslkdslkf="+jcrypt.userInfo);
	}
}
