/*
 * Pulls one field at a time out of an X.509 certificate given as a file path, raw bytes or a
 * parsed X509Certificate, and returns it as a String or null. An integer index picks the field.
 * Where certItem holds an extension OID for that index, the extension value is read and formatted
 * by the second switch. Otherwise the first switch handles basic fields and attributes looked up
 * in maps built from the subject and issuer DN strings. Both maps are built on every call,
 * whichever index is requested.
 */
package isc.authclt;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class X509Cert {
    /**
     * Sets the size of certItem, so valid indexes run from 0 to 112; any other index throws
     * ArrayIndexOutOfBoundsException, which getCertInfo does not catch.
     */
    private static int INDEX = 113;
    /**
     * Maps index to extension OID; a null slot sends the index to the first switch in getCertInfo,
     * which gives null for indexes it has no case for.
     */
    private static String[] certItem = new  String[INDEX];
    static{
        // Some OIDs sit at two indexes, such as 77 and 78 or 75 and 87; each index is still
        // handled by its own case below.
        certItem[44] = "2.5.29.15";//keyUsage
        certItem[45] = "2.5.29.31";
        certItem[52] = "1.3.6.1.4.1.5315.100.5.1"; //组织机构
        certItem[54] = "1.3.6.1.4.1.5315.100.5.3"; //证件类型
        certItem[57] = "1.3.6.1.4.1.5315.100.2.4";
        certItem[58] = "1.3.6.1.4.1.5315.100.5.4";//组织部门
        certItem[69] = "1.3.6.1.4.1.5315.100.5.8";//籍贯
        certItem[70] = "1.3.6.1.4.1.5315.100.5.9";//证件号码
        certItem[71] = "1.3.6.1.4.1.5315.100.5.11";//码分发部门
        certItem[72] = "1.3.6.1.4.1.5315.100.5.12";
        certItem[74] = "1.3.6.1.4.1.5315.100.2.1";//证书的唯一 ID
        certItem[75] = "2.5.29.35";//证书k id
        certItem[76] = "2.5.29.14";//本证书卡密钥HASH
        certItem[77] = "1.3.6.1.5.5.7.1.1";//OCSP的URL
        certItem[78] = "1.3.6.1.5.5.7.1.1";//OCSP的URL
        certItem[79] = "2.5.29.31";



        certItem[81] = "1.2.86.11.7.1";//头像
        certItem[83] = "1.2.86.11.7.3";//英文姓名?


        certItem[87] = "2.5.29.35";//颁发者密钥的密钥标识符(证书密钥ID)
        certItem[90] = "2.16.840.1.113731.29";//网景证书长度
        certItem[112] = "2.5.29.17";//证书持有者（申请者）的主题备用名

   }
    /**
     * Splits the DN on "," and "=". A value that itself holds a comma or "=" is cut short, and a
     * part with no "=" is skipped.
     */
    private HashMap getIssuerDN(X509Certificate cert){
        HashMap issuerdn = new HashMap();
        String str = cert.getIssuerDN().toString();
        String[]sub = str.split(",");
        for(int i = 0; i < sub.length; i++){
            String[]info = sub[i].split("=");
            if(info.length > 1)
                issuerdn.put(info[0].trim(), info[1]);
        }
        return issuerdn;
    }
    /**
     * Same parsing as getIssuerDN: keys are trimmed and values are taken as split, and a repeated
     * attribute keeps only its last value.
     */
    private HashMap getSubjectDN(X509Certificate cert){
        HashMap dubjectdn = new HashMap();
        String str = cert.getSubjectDN().toString();
        String[]sub = str.split(",");
        for(int i = 0; i < sub.length; i++){
            String[]info = sub[i].split("=");
            if(info.length > 1)
                dubjectdn.put(info[0].trim(), info[1]);
        }
        return dubjectdn;
    }
    /**
     * Tries every index from 0 to 112 against one certificate file and prints the ones that give a
     * value.
     */
    public static void main(String[] args) {
        X509Cert instance = new X509Cert();
        for(int i = 0; i< INDEX; i++){
            String str = instance.getCertInfo("E:/workspace/iscrypt/test/114.cer",i);
            if(str != null)
                System.out.println("i=" + i +" :" + str);
        }
    }
    /**
     * Writes each byte as two lowercase hex digits, padding values below 0x10 with a zero, and
     * skips a zero only in the first position. Example: {0x00, 0x0A, 0xFF} gives "0aff", while
     * {0x0A, 0x00} gives "0a00". Null input gives null, which getCertInfo passes through for
     * absent extensions.
     */
    public String byteToHex(byte[] by){
        StringBuffer result = new StringBuffer();
        if(by == null)
            return null;
        for (int i = 0; i < by.length; i++) {
            // skip a leading zero byte
            if(by[i] == 0 && i ==0)
                continue;
            if((by[i]&0xf0) == 0){
                result.append("0"+Integer.toHexString((int)by[i]&0xFF));
            }else{
                result.append(Integer.toHexString((int)by[i]&0xFF));
            }
        }
        return result.toString();
    }
    /**
     * Parses the first certificate in the file and delegates; a missing file or a bad certificate
     * is printed and gives null.
     */
    public String getCertInfo(String path,int index){
        try {
            FileInputStream in = new FileInputStream(path);
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate cert = null;
            cert = (X509Certificate)cf.generateCertificate(in);
            return getCertInfo(cert,index);
        } catch (CertificateException ex) {
            ex.printStackTrace();
        } catch (FileNotFoundException ex) {
           ex.printStackTrace();
        }
       return null;
   }

    /**
     * Returns null for an index with no case, for an absent extension and for the alternative-name
     * case when there are no such names, since the NullPointerException these raise is caught at
     * the end.
     */
    public String getCertInfo(X509Certificate cert,int index) {
       String result = null;
       byte[]ret = null;
       HashMap subject = getSubjectDN(cert);
       HashMap issuer = getIssuerDN(cert);
       try{
           if(certItem[index]==null){
               switch(index){
                   case 0:
                       // A version 3 certificate gives "V3".
                       result = "V"+ Integer.toString(cert.getVersion());
                       break;
                   case 1://序列号
                       // BigInteger.toByteArray adds a zero sign byte when the top bit is set, and
                       // byteToHex drops it: serial 255 is {0x00, 0xFF} and comes out as "ff".
                       result = byteToHex(cert.getSerialNumber().toByteArray());
                       break;
                   case 2:
                       result = cert.getSigAlgName();
                       break;
                   case 3:
                       result = cert.getSigAlgName();
                       break;
                   case 9://颁发机关
                       // Looks up the issuer map built above; an attribute missing from the DN
                       // gives null.
                       result = (String)issuer.get("CN");
                       break;
                   case 21://有效期从
                       // Formatted year first with a 24-hour clock in the JVM's default time zone.
                       SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                       result = sdf.format(cert.getNotBefore());
                       break;
                   case 22://有效期到
                       sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                       result = sdf.format(cert.getNotAfter());
                       break;
                   case 27://申请者
                       result = (String)subject.get("CN");
                       break;
                   case 29://申请者证件类型
                       result = (String)subject.get("T");
                       break;
                   case 33://申请者E-mail
                       result = (String)subject.get("EMAILADDRESS");
                       break;
                   case 34://申请单位
                       result = (String)subject.get("OID.2.5.4.16");
                       break;
                   case 37://单位代码
                       result = (String)subject.get("OID.2.5.4.20");
                       break;
                   case 38://申请者证件号
                       result = (String)subject.get("OID.2.5.4.21");
                       break;
                   case 39:
                       // The key's toString text, whose layout depends on the security provider.
                       result = cert.getPublicKey().toString();
                       break;
                   case 40:
                       result = cert.getPublicKey().toString();
                       break;
                   default:
               }
               

           }else{
                switch(index){
                    case 44:
                    case 75://"证书K ID"
                    case 76://"本证书卡密钥HASH"
                    case 87://"颁发者密钥的密钥标识符(证书密钥ID)"
                        // getExtensionValue returns the DER OCTET STRING that wraps the extension,
                        // so the hex includes the outer tag and length bytes, not just the
                        // identifier.
                        ret = cert.getExtensionValue(certItem[index]);
                        result = byteToHex(ret);
                        break;
                    case 45://证书吊销列表地址
                    case 79:
                        ret = cert.getExtensionValue(certItem[index]);
                        result = new String(ret);
                        int ll = result.indexOf("ldap://");
                        if(ll != -1)
                            result = result.substring(ll);
                        else{
                            ll = result.indexOf("http://");
                            if(ll != -1)
                                result = result.substring(ll);
                        }
                        break;
                    case 77:
                    case 78:
                         ret = cert.getExtensionValue(certItem[index]);
                        result = new String(ret);
                        int l = result.indexOf("http://");
                        if(l != -1)
                            result = result.substring(l);
                        break;
                    case 112:
                        Object[]l2 = null;
                        try {
                            // Each entry is a two-item list of a type number and a value; for type
                            // 0 the value is a DER byte array.
                            l2 = (Object[])cert.getSubjectAlternativeNames().toArray();
                        } catch (CertificateParsingException ex) {
                            ex.printStackTrace();
                        }
                        for(int i = 0;i < l2.length; i++){
                            List l3 = (List)l2[i];
                            if(l3.get(0).toString().equals("0")){
                                Object ll2 = l3.get(1);
                                String class_nam = ll2.getClass().getName();
                                if(class_nam.equals("[B")){
                                    byte[] bb = (byte[])ll2;
                                    // Reads a text of bb[19] bytes starting at offset 20 in the
                                    // platform charset; if several type 0 entries match, the last
                                    // one wins.
                                    result = new String(bb, 20, (int)bb[19]);

                                }
                            }
                        }
                        break;
                    default:
                        // Other OID indexes: the raw extension bytes as text, with trim() removing
                        // leading and trailing characters at or below a space.
                        ret = cert.getExtensionValue(certItem[index]);
                        result = new String(ret).trim();
                }
            }
       }catch (NullPointerException e){
           result = null;
       }
       return result;
    }
    /**
     * Parses the bytes as one certificate in any form CertificateFactory accepts, then delegates;
     * a parse failure is printed and gives null.
     */
    public String getCertInfo(byte[] cert, int index) {
        String result = null;
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(cert);
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate certificate = null;
            certificate = (X509Certificate)cf.generateCertificate(in);
            result = getCertInfo(certificate,index);
        } catch (CertificateException ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
