/*
 * Defines the numeric codes this client shares with its peers as compile-time constants: hash,
 * symmetric, asymmetric and signature algorithm identifiers, top-level and device command codes, a
 * packet mark, parameter kind codes and signing option flags. The interface has no methods, so a
 * class gets the names either by implementing it or by qualifying them. Because every member is a
 * static final primitive initialised from a constant expression, the compiler copies the values
 * into each class that uses them, and classes compiled against an old value keep it until they are
 * rebuilt. Values are unique only within a group, so code reading an identifier must already know
 * which group it belongs to.
 */
package isc.authclt;

public interface CryptProHead {
	/**
	 * Each hash identifier takes its own bit (0x1, 0x2, 0x4, 0x8), so any set of them can be held
	 * in one mask without overlap.
	 */
	public static final int SGD_SM3             = 0x00000001;           //SM3杂凑算法
	public static final int SGD_SHA1            = 0x00000002;           //SHA1杂凑算法
	public static final int SGD_SHA256          = 0x00000004;           //SHA256杂凑算法
	public static final int SGD_SHA512          = 0x00000008;           //SHA512杂凑算法
	
	/**
	 * Symmetric identifiers combine a family bit in the second byte (0x100 SM1, 0x200 SSF33, 0x400
	 * SMS4) with a mode bit in the low byte (0x01 ECB, 0x02 CBC, 0x04 CFB, 0x08 OFB, 0x10 MAC).
	 * For example, SGD_SMS4_CBC is 0x400 | 0x02 = 0x402, so masking with 0xFF yields the mode and
	 * masking with 0xF00 yields the family.
	 */
	public static final int SGD_SM1_ECB         = 0x00000101;           //SM1算法ECB加密模式
	public static final int SGD_SM1_CBC         = 0x00000102;           //SM1算法CBC加密模式
	public static final int SGD_SM1_CFB         = 0x00000104;           //SM1算法CFB加密模式
	public static final int SGD_SM1_OFB         = 0x00000108;           //SM1算法OFB加密模式
	public static final int SGD_SM1_MAC         = 0x00000110;           //SM1算法MAC运算
	
	public static final int SGD_SSF33_ECB       = 0x00000201;           //SSF33算法ECB加密模式
	public static final int SGD_SSF33_CBC       = 0x00000202;           //SSF33算法CBC加密模式
	public static final int SGD_SSF33_CFB       = 0x00000204;           //SSF33算法CFB加密模式
	public static final int SGD_SSF33_OFB       = 0x00000208;           //SSF33算法OFB加密模式
	public static final int SGD_SSF33_MAC       = 0x00000210;           //SSF33算法MAC运算
	
	public static final int SGD_SMS4_ECB        = 0x00000401;           //SMS4算法ECB加密模式
	public static final int SGD_SMS4_CBC        = 0x00000402;           //SMS4算法CBC加密模式
	public static final int SGD_SMS4_CFB        = 0x00000404;           //SMS4算法CFB加密模式
	public static final int SGD_SMS4_OFB        = 0x00000408;           //SMS4算法OFB加密模式
	public static final int SGD_SMS4_MAC        = 0x00000410;           //SMS4算法MAC运算

	/**
	 * Asymmetric identifiers sit in the third byte: RSA is 0x10000, and the three SM2 uses are
	 * 0x20000 plus a distinct second-byte bit, 0x100, 0x200 or 0x400. None of them collides with
	 * the hash or symmetric values above.
	 */
	public static final int SGD_RSA             = 0x00010000;           //RSA算法
	public static final int SGD_SM2_1           = 0x00020100;           //SM2椭圆曲线签名算法
	public static final int SGD_SM2_2           = 0x00020200;           //SM2椭圆曲线密钥交换协议
	public static final int SGD_SM2_3           = 0x00020400;           //SM2椭圆曲线加密算法
	
	/**
	 * Both values are single low-byte bits, and 0x40 equals CRYPT_ALGID_SHA256_RSA_PKCS, so these
	 * cannot be told apart from other groups by value alone.
	 */
	public static final int S_HASH_MD5          = 0x0080;               // MD5
	public static final int S_HASH_HARD128      = 0x0040;               // 128位
	
	public static final int CRYPT_ALGID_SHA256_RSA_PKCS = 0x00000040;  //CRYPT_ALGID_SHA256_RSA_PKCS
	public static final int CRYPT_ALGID_SHA512_RSA_PKCS = 0x00000042;  //CRYPT_ALGID_SHA512_RSA_PKCS
	/**
	 * These three run consecutively from 0x1044 to 0x1046, above CRYPT_ALGID_ECDSA (0x1041) and
	 * CRYPT_ALGID_ECDSA_SHA1 (0x1042), which are declared further down.
	 */
	public static final int CRYPT_ALGID_ECDSA_SHA256 = 0x1044;  		//CRYPT_ALGID_ECDSA_SHA256              
	public static final int CRYPT_ALGID_ECDSA_SHA384 = 0x1045;  		//CRYPT_ALGID_ECDSA_SHA384              
	public static final int CRYPT_ALGID_ECDSA_SHA512 = 0x1046;  		//CRYPT_ALGID_ECDSA_SHA512              
    // Process Type Defines
	public static final short PACKMARK       = 0x504b;
	/**
	 * Top-level commands take the consecutive values 0x01 through 0x0d. They stay below
	 * CMD_Crypt_Base (0x20), so the two command ranges remain disjoint as long as new top-level
	 * codes stay under 0x20.
	 */
	public static final int CMD_CLIENTHELLO    = 0x01;
	public static final int CMD_CLIENTAUTH    = 0x02;
	public static final int CMD_GETSRVPARAM   = 0x03;
	public static final int CMD_GETSRVINFO    = 0x04;
	public static final int CMD_GETOPTMSG     = 0x05;
	public static final int CMD_SIGNDATA      = 0x06;
	public static final int CMD_VERIFYSIGN      = 0x07;
	public static final int CMD_TESTNET      = 0x08;
	public static final int CMD_AUTHMGR      = 0x09;
	public static final int CMD_GETSRVSTATUS  = 0x0a;
	public static final int CMD_SETSCAPARAM   = 0x0b;
	public static final int CMD_TESTCARD      = 0x0c;
	public static final int CMD_TESTLICENSE   = 0x0d;
	
	/**
	 * Device commands are offsets from 0x20: CMD_Crypt_OpenDevice is 0x21, and CMD_Crypt_Sign is
	 * 0x20 + 16 = 0x30. The offsets are not declared in numeric order (+25 comes before +21, +38
	 * before +36), and 11 to 15, 19 and 20 are not assigned. Scan the whole list before picking a
	 * new offset, so that no two commands share a value.
	 */
	public static final int CMD_Crypt_Base      =0X20;
	public static final int CMD_Crypt_OpenDevice   =CMD_Crypt_Base+1;                                      /* 打开设备 */
	public static final int CMD_Crypt_CloseDevice=CMD_Crypt_Base+2;                                        /* 关闭设备 */
	public static final int CMD_Crypt_WriteCert	=CMD_Crypt_Base+3;                                         /* 写证书 */
	public static final int CMD_Crypt_ReadCert	=CMD_Crypt_Base+4;                                         /* 读证书 */
	public static final int CMD_Crypt_GenRandom=CMD_Crypt_Base+5;                                          /* 产生随机数 */
	public static final int CMD_Crypt_ReadPublicKey=CMD_Crypt_Base+6;                                      /* 读取公钥 */
	public static final int CMD_Crypt_GenKeyPair	=CMD_Crypt_Base+7;                                     /* 产生RSA或ECC密钥对 */
	public static final int CMD_Crypt_Hash   	=CMD_Crypt_Base+8;                                         /* Hash过程(SM3算法或SHA-1,SHA-256) */
	public static final int CMD_Crypt_PublicEncrypt	=CMD_Crypt_Base+9;                                     /* 公钥加密过程 */
	public static final int CMD_Crypt_PrivateDecrypt=CMD_Crypt_Base+10;                                    /* 私钥解密过程 */
	public static final int CMD_Crypt_Sign	=CMD_Crypt_Base+16;                                            /* 签名过程(对应工控机中Crypt_Hash和CMD_Crypt_SingedHash命令的合并) */
	public static final int CMD_Crypt_SignHash	=CMD_Crypt_Base+17;                                        /* 签名Hash数据,该命令传递的摘要数据由安全设备直接签名 */
	public static final int CMD_Crypt_VerifySign=CMD_Crypt_Base+18;                                        /* 验证签名过程(对应工控机中CMD_Crypt_Hash和Crypt_VerifySignedHash命令的合并) */
	public static final int CMD_Crypt_GenSecKey	=CMD_Crypt_Base+25;                                        /* 产生会话密钥(仅返回加密密文) */
	public static final int CMD_Crypt_Encrypt	=CMD_Crypt_Base+21;                                        /* 对称加密过程,使用的算法为SM1,SSF33或SMS4 */
	public static final int CMD_Crypt_Decrypt	=CMD_Crypt_Base+23;                                        /* 对称解密过程,使用的算法为SM1,SSF33或SMS4 */
	public static final int CMD_Crypt_EncryptEx=CMD_Crypt_Base+22;                                         /* 对称加密过程,使用的算法为SM1,SSF33或SMS4 */
	public static final int CMD_Crypt_DecryptEx=CMD_Crypt_Base+24;                                         /* 对称解密过程,使用的算法为SM1,SSF33或SMS4 */
	public static final int CMD_Crypt_DestroyKey=CMD_Crypt_Base+28;                                        /* 销毁密钥句柄 */
	public static final int CMD_Crypt_ExportSecKey		    =CMD_Crypt_Base+26;                                /* 导出会话密钥 */
	public static final int CMD_Crypt_ImportSecKey		    =CMD_Crypt_Base+27;                                /* 导入会话密钥 */
	public static final int CMD_Crypt_Login					=CMD_Crypt_Base+29;                                /* 登录接口 */
	public static final int CMD_Crypt_Logout				=CMD_Crypt_Base+30;                                /* 注销接口 */
	public static final int CMD_Crypt_ChangePin				=CMD_Crypt_Base+31;                                /* 修改用户口令接口,不修改加密机Key,仅修改RSA密钥对保护口令 */
	public static final int CMD_Crypt_DigestData			=CMD_Crypt_Base+32;                                /* 杂凑并签名 */
	public static final int CMD_Crypt_VerifyDigestedData	=CMD_Crypt_Base+33;                                /* 验证签名并解摘要 */
	public static final int CMD_Crypt_SignData  			=CMD_Crypt_Base+34;                                /* 明文签名 */
	public static final int CMD_Crypt_VerifySignedData		=CMD_Crypt_Base+35;                                /* 验证签名过程 */
	public static final int CMD_Crypt_EncryptData								=CMD_Crypt_Base+38;                /* SKF对外的加密过程，同一个用户口令对应唯一密钥 */
	public static final int CMD_Crypt_DecryptData								=CMD_Crypt_Base+39;                /* SKF对外的解密过程 */
	public static final int CMD_Crypt_EnvelopData								=CMD_Crypt_Base+36;                /* 明文加密并只使用公钥加密控制信息 */
	public static final int CMD_Crypt_VerifyEnvelopedData						=CMD_Crypt_Base+37;                /* 验证解密并解密密文 */
	public static final int CMD_Crypt_ClientHello								=CMD_Crypt_Base+40;                /* 密钥协商过程 */
	public static final int CMD_Crypt_ServerHello								=CMD_Crypt_Base+41;                /* 密钥协商过程 */
	public static final int CMD_Crypt_ClientAuth								=CMD_Crypt_Base+42;                /* 客户端验证过程 */
	public static final int CMD_Crypt_ServerAuth								=CMD_Crypt_Base+43;                /* 服务器端验证过程 */
	/**
	 * At 0x20 + 44 = 0x4C, this is the highest device command value.
	 */
	public static final int CMD_Crypt_GetUserPublicKey							=CMD_Crypt_Base+44;                /* 获取指定用户公钥密钥 */

	/**
	 * The CRYPT_ALGID_ group has no shared bit layout, and several of its values equal constants
	 * from other groups. For example, CRYPT_ALGID_MD5 and SGD_SSF33_MAC are both 0x210, and
	 * CRYPT_ALGID_GB_SM1 is defined as SGD_SM1_ECB.
	 */
	public static final int CRYPT_ALGID_NONE                 = 0;    
	public static final int CRYPT_ALGID_RSA_X_509            = 0x0003;
	public static final int CRYPT_ALGID_MD5_RSA_PKCS         = 0x0005;
	public static final int CRYPT_ALGID_SHA1_RSA_PKCS        = 0x0006;
	public static final int CRYPT_ALGID_GB_SHA1              = 0x0022;  
	public static final int CRYPT_ALGID_GB_SHA256            = 0x0023;  
	public static final int CRYPT_ALGID_GB_SHA512            = 0x0025; 
	public static final int CRYPT_ALGID_GB_ECC      	     = 0x0010; 
	public static final int CRYPT_ALGID_GB_SM3               = 0x0021;
	public static final int CRYPT_ALGID_GB_ECDSA_SHA1        = 0x0012;
	public static final int CRYPT_ALGID_GB_ECDSA_SHA256      = 0x0013;
	public static final int CRYPT_ALGID_GB_ECDSA_SM3         = 0x0017;
	public final static int CRYPT_ALGID_GB_ECDSA_SHA512      = 0x0015;
	public static final int CRYPT_ALGID_GB_ECH               = 0x0018;
	public static final  int CRYPT_ALGID_SHA1_HMAC           = 0x00000221;  //SHA1_HMAC  
	public static final  int CRYPT_ALGID_SHA1                = 0x00000220;
	public static final  int CRYPT_ALGID_SHA256              = 0x00000250;
	public static final  int CRYPT_ALGID_SHA384              = 0x00000260;
	public static final  int CRYPT_ALGID_SHA512              = 0x00000270;
	
	public static final int CRYPT_ALGID_DES_KEY_GEN          = 0x00000120;  
	public static final int CRYPT_ALGID_DES_ECB              = 0x00000121;  //DES ECB
	public static final int CRYPT_ALGID_DES_CBC              = 0x00000122;
	public static final int CRYPT_ALGID_DES_MAC              = 0x00000123;
	public static final int CRYPT_ALGID_DES_MAC_GENERAL      = 0x00000124;  
	public static final int CRYPT_ALGID_DES_CBC_PAD          = 0x00000125;
	public static final int CRYPT_ALGID_DES2_KEY_GEN         = 0x00000130;  
	public static final int CRYPT_ALGID_DES3_KEY_GEN         = 0x00000131;
	public static final int CRYPT_ALGID_DES3_ECB             = 0x00000132;  //DES3- ECB
	public static final int CRYPT_ALGID_DES3_CBC             = 0x00000133;
	public static final int CRYPT_ALGID_DES3_MAC             = 0x00000134;
	public static final int CRYPT_ALGID_DES3_MAC_GENERAL     = 0x00000135;
	public static final int CRYPT_ALGID_DES3_CBC_PAD         = 0x00000136;	
	public static final int CRYPT_ALGID_RC4_KEY_GEN          = 0x00000110;  
	public static final int CRYPT_ALGID_RC4                  = 0x00000111;  //RC4	
	public static final int CRYPT_ALGID_IDEA_KEY_GEN         = 0x00000340;  
	public static final int CRYPT_ALGID_IDEA_ECB             = 0x00000341;  //IDEA ECB
	public static final int CRYPT_ALGID_IDEA_CBC             = 0x00000342;
	public static final int CRYPT_ALGID_IDEA_CBC_PAD         = 0x00000345;	
	/**
	 * A Java hex literal with the top bit set is a negative int. 0x80004113, 0x80001061 and
	 * 0X80000010 are all below zero, so these identifiers should be matched with == rather than
	 * ordered or range-checked.
	 */
	public static final int CRYPT_ALGID_SSF33_KEY_GEN        = 0x80004113;  
	public static final int CRYPT_ALGID_SSF33                = 0x80001061;  
	public static final int CRYPT_ALGID_ECC     		     = 0x00001040; 
	/**
	 * Both aliases take the ECB constants, so CRYPT_ALGID_GB_SM1 is 0x101 and CRYPT_ALGID_GB_SSF33
	 * is 0x201. Editing the SGD_ value changes them as well.
	 */
	public static final int CRYPT_ALGID_GB_SM1            	 = (SGD_SM1_ECB);  
	public static final int CRYPT_ALGID_GB_SSF33          	 = (SGD_SSF33_ECB);  
	public static final int CRYPT_ALGID_UEA                  = 0X80000010;
	public static final int CRYPT_ALGID_RSA_PKCS             = 0x0001;
	public static final int CRYPT_ALGID_MD5_HMAC             = 0x00000211;  
	public static final int CRYPT_ALGID_ECDSA			  = 0x00001041;
	public static final int CRYPT_ALGID_ECDSA_SHA1		  = 0x00001042;
	public static final int CRYPT_ALGID_MD5                  = 0x00000210;

	/**
	 * Four consecutive kind codes, 4 to 7. Values 0 to 3 are not defined here.
	 */
	public static final int CKA_TYPE_INT4         = 4;
	public static final int CKA_TYPE_IN_PTR		  = 5;
	public static final int CKA_TYPE_OUT_BUF      = 6;
	public static final int CKA_TYPE_OUT_PTR      = 7;
	

	/**
	 * Signing options are bit flags meant to be OR-ed: SIGN_INCLUDE_DATA | SIGN_INCLUDE_CERT is
	 * 0x03, and adding SIGN_HASHED_DATA gives 0x13. Bit 0x08 is unassigned, and SIGN_INCLUDE_NONE
	 * (0) means no bit is set, so test an option with (opts & flag) != 0 rather than by equality.
	 */
	public static final int SIGN_INCLUDE_NONE     =0; 
	public static final int SIGN_INCLUDE_DATA     =0x01;              //数据参与签名        
	public static final int SIGN_INCLUDE_CERT     =0x02;              //签名中包括证书信息
	public static final int SIGN_EXCLUDE_SIGN     =0x04;              //不包含原文数据,数据在外部传输        
	public static final int SIGN_HASHED_DATA      =0x10;              //Hash后的数据签名
	
	
}
