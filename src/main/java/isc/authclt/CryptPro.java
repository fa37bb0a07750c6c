/*
 * Builds and parses a binary request/reply protocol carried over a socket. Typed templates are
 * serialized into a count-prefixed buffer and given a 4-byte command head by Crypt_Encode_Packet.
 * sendDataMac then wraps that in a padded packet whose header carries a MAC over header and body.
 * sendRecvMac pairs each send with recvDataMac, which checks the mark, lengths and MAC before
 * storing the payload in a RecvData. OpenDevice sends command 33 and, on success, calls login,
 * which sends command 61 and turns a flagged reply into an error code. Every step returns an int
 * code, with 0 meaning success.
 */
package isc.authclt;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Each request gets its socket through a SocketData argument, so one instance can serve several
 * connections.
 */
public class CryptPro implements CryptProHead,CryptErrHead
{
    private SocketPool sp = null;
    /**
     * debug prints only while this is non-zero, and it starts at 1.
     */
    private int logLevel = 1;

    public CryptPro()
    {

    }

    /**
     * Constructor
     *
     * @param ip server ip
     * @param port server port
     * @param props Other parameters
     */
    public CryptPro( String ip, int port, Properties props )
    {
        if ( ip != null && ip.length() != 0 ) {
        }
    }


    public CryptPro( Socket s ) throws IOException {
    }



    /**
     * Prefixes the message with the current date and time in the default locale format and writes
     * it to standard output.
     */
    private void debug(Object message) {
        if ( logLevel != 0 ) {
            System.out.println(DateFormat.getDateTimeInstance().format(new Date()) +
                    ":" + message);
        }
    }


    static public void main( String args[] )
    {

    }


    /*解析模板*/
    public int CryptGetTemplateFromBuffer( byte [] cBuf,int offset,Template[] bufTemplate,int [] nTemplateCnt )
    {
        // Layout is one count byte, then per entry a type byte, a length field and a type-specific
        // value; nIndex is the read cursor into cBuf and starts at 0.
        int nIndex=0,ret=0;
        // The count byte is signed, so bufTemplate must hold at least that many slots; a byte of
        // 0x80 or more gives a negative count and the loops never run.
        nTemplateCnt[0] = cBuf[nIndex++];
        for( int i=0;i<nTemplateCnt[0];i++)
        {
            bufTemplate[i]=new Template();
        }
        for(int m=0;(m<nTemplateCnt[0])&&(ret==0);m++)
        {
            // The type is masked to 0..255 so a high type byte is not sign-extended.
            bufTemplate[m].type=(int)(cBuf[nIndex++]&0x00ff);
            int length = 0;
            bufTemplate[m].bValue = null;
            bufTemplate[m].valueLen = 0;
            // A clear high bit means a 2-byte length, for example 00 05 gives 5; a set bit means 4
            // bytes with that bit masked off, for example 80 01 00 00 gives 65536.
            if( (cBuf[nIndex] & 0x80) == 0 )
            {
                length = ((cBuf[nIndex]<<8) &0xffff)+(cBuf[nIndex+1]&0x00ff);
                nIndex+=2;
            }
            else
            {
                length = ((cBuf[nIndex]&0x7f)<<24) + ((cBuf[nIndex+1]<<16)&0xffffff)
                         + ((cBuf[nIndex+2]<<8)&0xffff) + (cBuf[nIndex+3]&0xff);
                nIndex+=4;
            }
            switch(bufTemplate[m].type)
            {
            // Integer entries carry a 4-byte big-endian value after the length field; the value is
            // kept in valueLen and bValue stays null.
            case 4:
                int nValue= ((cBuf[nIndex++]<<24)&0xffffffff) + ((cBuf[nIndex++]<<16)&0xffffff) + ((cBuf[nIndex++]<<8)&0xffff)
                            + (cBuf[nIndex++]&0xff);
                bufTemplate[m].bValue=null;
                bufTemplate[m].valueLen=nValue;
                break;

            // Raw entries copy exactly length bytes out of cBuf and move the cursor past them.
            case 5:
                bufTemplate[m].valueLen = length;
                if( length > 0 ) {
                    bufTemplate[m].bValue = new byte[length];
                    if( bufTemplate[m].bValue == null ) {
                        ret = 2;
                        break;
                    } else {
                        System.arraycopy( cBuf, nIndex, bufTemplate[m].bValue, 0, length);
                        nIndex += length;
                    }
                } else {
                    bufTemplate[m].bValue = null;
                }
                break;

            // A flag byte comes first: its high bit picks a 2- or 4-byte size and its low bit says
            // whether a buffer exists. No data bytes follow, matching what
            // Crypt_PutTemplateToBuffer writes for this type, so only an empty buffer of that size
            // is created.
            case 6:
                int valuelen = 0;
                int buff = cBuf[nIndex++];
                if ((buff & 0x80) == 0)
                {
                    valuelen = ((cBuf[nIndex]<<8)&0xffff) + (cBuf[nIndex+1]&0x00ff);
                    nIndex+=2;
                }
                else
                {
                    valuelen = ((cBuf[nIndex]<<24)&0xffffffff) + ((cBuf[nIndex+1]<<16)&0xffffff) + ((cBuf[nIndex+2]<<8)&0xffff)
                               + (cBuf[nIndex+3]&0xff);
                    nIndex+=4;
                }
                if((buff&0x01)==0)
                {
                    bufTemplate[m].bValue = null;
                }
                else
                {
                    bufTemplate[m].bValue = new byte[valuelen];
                    if( bufTemplate[m].bValue == null )
                    {
                        ret = 2;
                        break;
                    }

                }
                bufTemplate[m].valueLen=valuelen;

                break;

            // Same flag-and-size header as type 6, but when the low bit is set and the size is
            // positive, that many data bytes follow and are copied.
            case 7:
                int legnth = 0;
                int clen = cBuf[nIndex++];
                if( (clen & 0x80) == 0 ) {
                    legnth = ((cBuf[nIndex]<<8)&0x0000ffff) + (cBuf[nIndex+1]&0x00ff);
                    nIndex += 2;
                } else {
                    legnth = ((cBuf[nIndex]<<24)&0xffffffff) + ((cBuf[nIndex+1]<<16)&0x00ffffff)
                             + ((cBuf[nIndex+2]<<8)&0x0000ffff) + (cBuf[nIndex+3]&0xff);
                    nIndex += 4;
                }
                if((clen&0x01)==0) {
                    bufTemplate[m].bValue = null;
                } else {
                    if( legnth > 0 ) {
                        bufTemplate[m].bValue = new byte[legnth];
                        if( bufTemplate[m].bValue == null ) {
                            ret = 2;
                            break;
                        } else
                        {
                            System.arraycopy( cBuf, nIndex, bufTemplate[m].bValue, 0, legnth );
                            nIndex += legnth;
                        }
                    }
                }
                bufTemplate[m].valueLen = legnth;
                break;
            }
            // Any non-zero ret stops parsing; later slots keep the blank templates made above.
            if( ret != 0 ) {
                break;
            }
        }
        return ret;
    }

    /**
     * Serializes the templates and prepends the 4-byte head from encode_head with encode 0, so
     * bits 16–22 of the body length travel in head byte 1.
     */
    public byte[] Crypt_Encode_Packet(int command, Template[] Template, int Count)
    {
        byte[] TBuf = null;
        int Tlen = 0;

        if(Count > 0){
            TBuf = Crypt_PutTemplateToBuffer(Template, Count);
        }
        Tlen = TBuf.length; //包模板数据长度
        //初始化包报文头，command:命令字,encode:列吧序列号,Tlen:模板长度
        byte[] head_value = new byte[4];
        head_value = encode_head(command, 0, Tlen);
        int packet_size = 0;
        byte[] buff = null;

        // For example, a 13-byte template body gives a 17-byte packet: head in bytes 0–3, body
        // from byte 4.
        packet_size = Tlen+4;
        buff = new byte[packet_size];
        System.arraycopy(head_value, 0, buff, 0, 4);
        System.arraycopy(TBuf, 0, buff, 4, packet_size-4);
        return buff;
    }

    /**
     * Works in two passes: first it sizes every value into nHanderLen and totals the buffer, then
     * it writes. nHanderLen has 20 slots, so nCount must not exceed 20.
     */
    public byte[] Crypt_PutTemplateToBuffer(Template[] pTemplate, int nCount)
    {
        byte[] pTemplateBuffer;
        int[] nHanderLen = new int[20];
        // Starts at 1 to reserve the leading count byte.
        int nLength = 1;
        for(int m = 0;m < nCount;m++){
            if(pTemplate[m].type == 4)
            {
                // An integer value is always 4 bytes.
                nHanderLen[m]=4;   //整数
            }
            else if(pTemplate[m].type == 6)
            {
                // The value part is a flag byte plus a 2-byte size (3) when valueLen fits in 16
                // bits, else a flag plus a 4-byte size (5).
                if ((pTemplate[m].valueLen >> 16) == 0)
                    nHanderLen[m]=3;   //缓冲区长短
                else
                    nHanderLen[m]=5;
            }
            else if(pTemplate[m].type == 7)
            {
                if ((pTemplate[m].valueLen >> 16) == 0)
                    nHanderLen[m]=3;   //缓冲区长短
                else
                    nHanderLen[m]=5;
                if(pTemplate[m].bValue != null)
                    if (pTemplate[m].valueLen>0)//缓冲区不为空
                    {
                        // Type 7 carries its data inline, so the data bytes add to the value size.
                        nHanderLen[m] += pTemplate[m].valueLen;
                    }
            }
            else if(pTemplate[m].type == 5)
            {
                // Raw data is exactly valueLen bytes, or nothing when no buffer is attached.
                nHanderLen[m] = pTemplate[m].valueLen;
                if(pTemplate[m].bValue == null)//缓冲区为空
                {
                    nHanderLen[m] = 0;
                }
            }
            else
            {
                break;
            }
            // the stored length excludes the type/length header bytes
            if (nHanderLen[m]<32767)
            {
                // The header is the type byte plus a 2-byte length below 32767, else the type byte
                // plus 4 length bytes. A 10-byte raw template adds 13; a 40000-byte one adds
                // 40005.
                nLength += nHanderLen[m] + 3;
            }
            else
            {
                nLength += nHanderLen[m] + 5;
            }

        }
        pTemplateBuffer = new byte[nLength];
        // The cursor is reset to 0 and now tracks the write position inside the allocated buffer.
        nLength = 0;
        // The count fits one byte, which the parser reads back as the first byte.
        pTemplateBuffer[nLength++] = (byte)nCount;
        for(int i = 0;i < nCount;i++){
            pTemplateBuffer[nLength++] = (byte)pTemplate[i].type;
            // The same 32767 threshold as in the sizing pass, so the written bytes match the
            // allocated size exactly.
            if (nHanderLen[i]<32767)
            {
                pTemplateBuffer[nLength++] = (byte)(nHanderLen[i]>>8);
                pTemplateBuffer[nLength++] = (byte) nHanderLen[i];
            }
            else
            {
                // The set high bit marks the 4-byte form; the parser masks it back off.
                pTemplateBuffer[nLength++] = (byte)((nHanderLen[i]>>24)|0x80);
                pTemplateBuffer[nLength++] = (byte)(nHanderLen[i]>>16);
                pTemplateBuffer[nLength++] = (byte)(nHanderLen[i]>>8);
                pTemplateBuffer[nLength++] = (byte) nHanderLen[i];
            }
            int buff = 0;
            switch(pTemplate[i].type)
            {
            // The integer is written big-endian, as the parser reads it.
            case 4:
                buff = pTemplate[i].valueLen;
                pTemplateBuffer[nLength++] = (byte) (buff>>24);
                pTemplateBuffer[nLength++] = (byte) (buff>>16);
                pTemplateBuffer[nLength++] = (byte) (buff>>8);
                pTemplateBuffer[nLength++] = (byte) (buff);
                break;

            case 5:
                // Only the low 24 bits of valueLen are used as the copy length.
                int nLen = pTemplate[i].valueLen&0xffffff;
                if(pTemplate[i].bValue == null)
                {
                    nLen = 0;
                }
                if(nLen > 0)
                    System.arraycopy(pTemplate[i].bValue,0,pTemplateBuffer,nLength,nLen);
                nLength += nLen;
                break;

            case 6:
                int translen = pTemplate[i].valueLen;
                if ((translen>>16) == 0)
                {
                    // Flag byte low bit says a buffer exists, then a 2-byte size: valueLen 300
                    // with a buffer gives 01 01 2C, and no data follows.
                    pTemplateBuffer[nLength++] = (byte)(pTemplate[i].bValue==null? 0:1);
                    pTemplateBuffer[nLength++] = (byte)(translen>>8);
                    pTemplateBuffer[nLength++] = (byte)(translen);
                }
                else
                {
                    // The flag byte also gets the high bit for a 4-byte size, so valueLen 70000
                    // with a buffer gives 81 00 01 11 70.
                    pTemplateBuffer[nLength] = (byte)(pTemplate[i].bValue==null? 0:1);
                    pTemplateBuffer[nLength++] |= 0x80;
                    pTemplateBuffer[nLength++] = (byte)(translen>>24);
                    pTemplateBuffer[nLength++] = (byte)(translen>>16);
                    pTemplateBuffer[nLength++] = (byte)(translen>>8);
                    pTemplateBuffer[nLength++] = (byte)(translen);
                }
                break;

            case 7:
                int len = pTemplate[i].valueLen;
                if ((len>>16) == 0)
                {
                    pTemplateBuffer[nLength++] = (byte)(pTemplate[i].bValue==null? 0:1);
                    pTemplateBuffer[nLength++] = (byte)(len>>8);
                    pTemplateBuffer[nLength++] = (byte)(len);
                }
                else
                {
                    pTemplateBuffer[nLength] = (byte)(pTemplate[i].bValue==null? 0:1);
                    pTemplateBuffer[nLength++] |= 0x80;
                    pTemplateBuffer[nLength++] = (byte)(len>>24);
                    pTemplateBuffer[nLength++] = (byte)(len>>16);
                    pTemplateBuffer[nLength++] = (byte)(len>>8);
                    pTemplateBuffer[nLength++] = (byte)(len);
                }
                // Unlike type 6, the data bytes follow the size field.
                if(pTemplate[i].bValue != null)
                {
                    if (len>0)
                    {
                        System.arraycopy(pTemplate[i].bValue,0,pTemplateBuffer,nLength,len);
                        nLength += len;
                    }
                }
                break;

            default:
                break;
            }
        }
        return pTemplateBuffer;
    }

    /**
     * Treats the first four bytes of the received data as the error code, then keeps only the
     * bytes after them as the payload and stores code and shortened length back into the RecvData.
     */
    public int GetErrorFromBuffer(RecvData RecvData)
    {
        byte[] recvData = RecvData.getRecvData();
        int errcode;
        errcode = ((recvData[0]<<24)+(recvData[1]<<16)+(recvData[2]<<8)+recvData[3]);
        //RecvData-4
        int recvLen=RecvData.getRecvLen()-4;
        //recvData去除4字节
        RecvData.setRecvData(recvData,4,recvLen);
        //将recvData,errcode,recvLen放入RecvData
        RecvData.setReceiveLen(recvLen);
        // The code is stored as well as returned, so callers can read it from either place.
        RecvData.setErrCode(errcode);
        return errcode;
    }

    /**
     * Sends container and provider names as raw templates and provider type and flags as integers
     * under command 33, with no session key. Only a 0 reply leads to login with the slot's user
     * PIN.
     */
    public int OpenDevice(SlotData SlotInfo,SocketData sock) throws IOException,Exception
    {
        Template[] t = new Template[4];
        t[0] = new Template(5,SlotInfo.szContainer.getBytes(),SlotInfo.szContainer.length());
        t[1] = new Template(5,SlotInfo.szProvider.getBytes(),SlotInfo.szProvider.length());
        t[2] = new Template(4,null,SlotInfo.dwProvType);
        t[3] = new Template(4,null,SlotInfo.dwFlags);
        byte[] packet = Crypt_Encode_Packet(33,t, t.length);
        RecvData RecvData = new RecvData();
        int nRet = sendRecvMac(sock,packet,packet.length,null,RecvData,3000);
        if(nRet==0){
            nRet = login(sock,SlotInfo.user_pin.toString());
        }
        return nRet;
    }

    //转成16进制数，与VC一样
    public String byteToHex(byte[] b)
    {
        // Each byte becomes a space plus two lowercase hex digits, so {0x0A, 0xFF} gives " 0a ff";
        // a null array gives null.
        StringBuffer result = new StringBuffer();
        String tmp_result=null;
        if(b==null)
        {
            tmp_result=null;
        }
        else
        {
            for (int i = 0; i < b.length; i++)
            {
                // Bytes below 0x10 get a leading zero so every byte takes two digits.
                if ((b[i] & 0xf0) == 0)
                {
                    result.append(" 0" + Integer.toHexString(b[i] & 0xff));
                }
                else
                {
                    result.append(" " + Integer.toHexString(b[i] & 0xff));
                }
            }
            tmp_result=result.toString();
        }
        return tmp_result;
    }
    /**
     * Returns 0 when there is nothing to check, 8 when count is below max (count 3, max 5 gives
     * 8), and -1 when count reaches max.
     */
    public int checkBufferLength(Template[] t, int count, int max)
    {
        if( count == 0 || t == null )
        {
            return 0;
        }
        else if( count < max )
        {
            return 8;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Reads a head in the encode_head layout. Byte 1 equal to 0xFF marks a flagged reply whose
     * length is only 16 bits; otherwise byte 1 holds length bits 16–23.
     */
    public Packet decode_head(byte[] column)
    {
        Packet pack = new Packet();
        pack.cmd =column[0];
        if(( column[1]& 0xff)==0xff)
        {
            pack.flags=column[1];
            // For example, 3D FF 00 08 gives flags -1 and len 8, and login then reads an error
            // code from the body.
            pack.len = (((column[2]<<8)&0xff00) | (column[3] & 0xff));
        }
        else
        {
            pack.flags = 0;
            // For example, 21 01 00 10 gives flags 0 and len 0x010010, which is 65552.
            pack.len = ((((column[2]<<8)&0xff00) + (column[3]&0xff)) + ((column[1]<<16)&0xffffff));
        }
        return pack;
    }


    /**
     * Byte 0 is the command, bytes 2–3 the low 16 bits of Tlen, and byte 1 is either 0xFF or
     * length bits 16–22.
     */
    public byte[] encode_head(int command,int encode,int Tlen)
    {
        byte [] head=new byte[4];
        head[0] = (byte)(command & 0x000000FF);  //命令
        head[1] = (byte)(encode == 0? 0:0xFF);   //是否包序列号
        head[2] = (byte)((Tlen>>8) & 0x000000FF);
        head[3] = (byte)(Tlen & 0x000000FF);
        // Masking with 0x7F keeps byte 1 below 0xFF, so decode_head never mistakes a long length
        // for the flag. Tlen 70000 (0x11170) gives byte 1 = 01 and bytes 2–3 = 11 70.
        if(head[1] == 0)
        {
            head[1] = (byte)((Tlen>>16) & 0x7F);
        }
        return head;
    }

    public int login(SocketData sock,String pwd) throws Exception
    {
        // The password is sent NUL-terminated, so the template length is one more than the
        // character count.
        int pwd_len=pwd.length();
        byte[] pwdb=new byte[pwd_len+1];
        System.arraycopy(pwd.getBytes(),0,pwdb,0,pwd_len);
        pwdb[pwd_len]=0;
        Template[] t=new Template[1];
        //生成密码模板
        t[0]=new Template(5,pwdb,pwd_len+1);
        byte[] packet=Crypt_Encode_Packet(61,t,t.length);
        RecvData RecvData=new RecvData();
        // Command 61 with no session key; a transport failure code is returned as is.
        int nRet=sendRecvMac(sock,packet,packet.length,null, RecvData,3000);
        if(nRet!=0)
        {
            return nRet;
        }
        //判断接收包返回的值
        byte[] recvData=RecvData.getRecvData();
        // The reply payload starts with its own 4-byte head, and its len gives how many body bytes
        // follow it.
        Packet tPacketHead=decode_head(recvData);

        //将长度放入recvData
        RecvData.setReceiveLen(tPacketHead.len);
        RecvData.setRecvData(recvData,4,tPacketHead.len);
        // A non-zero flag means the body starts with a 4-byte error code, which becomes the return
        // value.
        if(tPacketHead.flags!=00)
        {
            nRet=GetErrorFromBuffer(RecvData);
        }
        return nRet;
    }


    //生成MAC
    public int makeMac(ByteBuffer data,int data_len,ByteBuffer spkey)
    {
        int d=1,n=1,iRet=-10000,tempmac=0;
        int i=0;

        if(spkey !=null)
        {

            d = 0x28942357+ ( spkey.getInt(0));
            n = 0x47704323+ ( spkey.getInt(4));
        }
        else
        {
            d = 0x28942357;
            n = 0x47704323;
        }

        // data_len should be a multiple of 4, since each step reads a full int starting at i.
        for (i=0;i<data_len;i+=4)
        {
            tempmac=(tempmac +( data.getInt(i)));
        }
        iRet = n*tempmac+d;
        iRet = iRet^d;
        return iRet;
    }



    //生成MAC
    public int makeMac(ByteBuffer data,int data_len,byte[] kk)
    {
        int d=1,n=1,iRet=-10000,tempmac=0;
        int i=0;

        if(kk !=null)
        {
            ByteBuffer src2 = ByteBuffer.wrap( kk);
            d = 0x28942357+ (src2.getInt(0));
            n = 0x47704323+ (src2.getInt(4));
        }
        else
        {
            d = 0x28942357;
            n = 0x47704323;
        }

        for(i=0;i<32;i+=4)
        {
            tempmac=(tempmac +(data.getInt(i)));
        }
        for (i=32;i<data_len;i+=4)
        {
            tempmac=(tempmac +(data.getInt(i)));
        }
        iRet = n*tempmac+d;
        iRet = iRet^d;
        return iRet;
    }

    //重载makemac
    public int makeMac(ByteBuffer head,ByteBuffer body,int data_len,ByteBuffer spkey)
    {
        int d=1,n=1,iRet=-10000;
        int i=0,tempmac=0;

        if(spkey !=null)
        {

            d = 0x28942357+ ( spkey.getInt(0));
            n = 0x47704323+ ( spkey.getInt(4));
        }
        else
        {
            d = 0x28942357;
            n = 0x47704323;
        }
        for(i=0;i<head.limit();i+=4)
        {
            tempmac=(tempmac+(head.getInt(i)));
        }
        for (i=0;i<data_len;i+=4)
        {
            tempmac=(tempmac +( body.getInt(i)));
        }
        iRet = n*tempmac+d;
        iRet = iRet^d;
        return iRet;
    }

    //重载makemac
    public int makeMac(ByteBuffer head,ByteBuffer body,int data_len,byte[] spkey)
    {
        int d=1,n=1,iRet=-10000;
        int i=0,tempmac=0;

        if(spkey !=null)
        {
            ByteBuffer src2 = ByteBuffer.wrap( spkey);
            d = 0x28942357+ (src2.getInt(0));
            n = 0x47704323+ (src2.getInt(4));
        }
        else
        {
            d = 0x28942357;
            n = 0x47704323;
        }
        for(i=0;i<head.limit();i+=4)
        {
            tempmac=(tempmac+(head.getInt(i)));
        }
        for (i=0;i<data_len;i+=4)
        {
            tempmac=(tempmac +( body.getInt(i)));
        }
        iRet = n*tempmac+d;
        iRet = iRet^d;
        return iRet;
    }

    public void makeOutInPutStream(Socket socket) throws IOException {
    }
    //重载makemac
    public int makeMac(ByteBuffer head,byte[] body,int data_len,byte[] spkey)
    {
        // This is the form used by both sendDataMac and recvDataMac, so the two sides match only
        // when header, MAC field value and body words agree exactly.
        int d=1,n=1,iRet=-10000;
        int i=0,tempmac=0;
        if(spkey !=null)
        {
            ByteBuffer src2 = ByteBuffer.wrap( spkey);
            d = 0x28942357+ (src2.getInt(0));
            n = 0x47704323+ (src2.getInt(4));
        }
        else
        {
            d = 0x28942357;
            n = 0x47704323;
        }

        for(i=0;i<head.limit();i+=4)
        {
            tempmac=(tempmac+(head.getInt(i)));
        }
        for (i=0;i<data_len;i+=4)
        {
            // Wraps four bytes at offset i and reads them big-endian, so body must hold data_len
            // rounded up to 4.
            ByteBuffer src3 = ByteBuffer.wrap( body,i,4);
            tempmac=(tempmac +( src3.getInt()));
        }
        iRet = n*tempmac+d;
        iRet = iRet^d;
        return iRet;
    }


    /**
     * Return codes: 95 when reading the header throws, 85 when the mark is wrong, 9 for length
     * problems or a short read, 84 when the MAC differs, and 0 once the payload is stored.
     */
    public int recvDataMac(SocketData SocketInfo,RecvData RecvData,byte[] SessionKey) {

        //返回数据头的大小
        int packet_head_size = PackHeader.toSize();
        int data_len,pack_len=0;
        byte[] buf=new byte[packet_head_size];
        try {
            SocketInfo.is.read(buf);
        } catch (IOException e) {
            e.printStackTrace();
            return 95;
        }

        //解析接受到的数据包头
        PackHeader packHeader = new PackHeader(buf);

        //判断数据体的大小
        data_len = packHeader.getDataLen()&0xffff;
        // Both lengths start as 16-bit values; for version 2 and up the high halves are added, so
        // PackLenH 1 with PackLen 0x0040 gives 65600.
        pack_len = packHeader.getPackPackLen()&0xffff;
        if (packHeader.getPackVer() > 1)
            pack_len = (packHeader.getPackLenH() << 16) + pack_len;

        // 判断包标志位
        if (packHeader.getPackMark() != 20555) {
            RecvData.setReceiveLen(pack_len);
            return 85;
        }
        // pack_len counts the header too, so it cannot be smaller than the header.
        if (pack_len < packet_head_size) {
            return 9;
        }
        //定义sock接受缓冲区的数据
        byte buffer[] = new byte[pack_len-packet_head_size];
        // The sender computed the MAC with this field set to 0, so it is saved and zeroed before
        // recomputing.
        int macval = packHeader.getPackMac();
        packHeader.setPackMac(0);

        //Sock接收数据
        int nRet=0;
        try {
            int nCurr;
            // Keeps reading until the whole padded body arrives, or a read returns 0 or -1; an
            // exception leaves nRet short and the check below returns 9.
            nRet = SocketInfo.is.read(buffer,0,pack_len-packet_head_size);
            while( nRet < pack_len-packet_head_size){
                nCurr = SocketInfo.is.read(buffer,nRet,pack_len-packet_head_size-nRet);
                if( nCurr == 0 || nCurr == -1)
                    break;
                nRet += nCurr;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (nRet != pack_len-packet_head_size)
        {
            return 9;
        } else if(makeMac(packHeader.toByteBuffer(), buffer, pack_len-packet_head_size, SessionKey) !=macval){
            return 84;
        }
        else
        {
            if (packHeader.getPackVer() > 1)
                data_len = (packHeader.getDataLenH() << 16) + data_len;
            // data_len is the unpadded payload and must fit inside the received body.
            if (data_len < 0 || data_len > buffer.length)
                return 9;

            //将数据放入RecvData对象
            RecvData.setReceiveLen(data_len);
            RecvData.setPackNo(packHeader.getPackNum());
            RecvData.setRecvData(buffer, data_len);
            return 0;
        }

    }


    /**
     * typ is taken but not read here. The packet is header plus payload rounded up to a multiple
     * of 8 and at least 48 bytes; the 0xfffff8 mask also keeps it within 24 bits. If header plus
     * payload is 50, the packet is 56.
     */
    public int sendDataMac(SocketData SocketInfo,byte[] TBuf, int nCount,int PackFlag,byte[] SessionKey,int typ) throws Exception {
        PackHeader packHead = new PackHeader();
        int packHeadSize = PackHeader.toSize();

        int nPackCount = nCount;
        nPackCount = packHeadSize  + nPackCount;
        nPackCount = (nPackCount  +  7) & 0xfffff8;
        if(nPackCount < 48)    nPackCount = 48;

        //封包
        byte[] TempDate1 = new byte[nPackCount];
        if (TempDate1 == null)
        {
            return 2;
        }
        Date now = new Date();
        // The send time is seconds since the epoch, cut to an int.
        int sn = (int) (now.getTime()/1000);
        int macval=0;


        packHead.setPackMark((short)0x504B);
        packHead.setPackVer((byte) 0x02);
        packHead.setPackFlag((byte) 0x01);
        // Each length is split into low and high 16-bit halves, which recvDataMac joins again for
        // version 2 and above.
        packHead.setDataLen((short)(nCount&0xffff));
        packHead.setPackLen((short)(nPackCount&0xffff));
        packHead.setDataLenH((short)((nCount >> 16)&0xffff));
        packHead.setPackLenH((short)((nPackCount>> 16)&0xffff));
        packHead.setPackNum(PackFlag);

        packHead.setSendTime(sn);
        packHead.setPackMac(0);

        //生成MAC值

        ByteBuffer headBytes = packHead.toByteBuffer();
        // At this point TempDate1 holds the payload followed by zero padding, the same layout the
        // receiver's body buffer will have, so both sides get the same MAC.
        System.arraycopy(TBuf,0,TempDate1,0,nCount);
        macval=makeMac(headBytes,TempDate1,nPackCount-packHeadSize,SessionKey);
        // The MAC is written at byte offset 12 of the header buffer, after being computed with
        // that field at 0.
        headBytes.putInt(12, macval);

        byte[] buff = headBytes.array();

        // The header is copied first and the payload after it; the padding at the end stays zero.
        System.arraycopy(buff, 0, TempDate1, 0, packHeadSize);
        System.arraycopy(TBuf,0,TempDate1,packHeadSize,nCount);

        //发送数据
        try{
            SocketInfo.os.write(TempDate1);
            SocketInfo.os.flush();
        } catch (SocketException e){
            // A socket-level write failure closes every pooled socket.
            SocketPool.getInstance().closeAllSockets();
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Takes a packet number from SocketPool, sends with it, and reads the reply with the same
     * session key only when the send returned 0. nEventTmOut is passed through as sendDataMac's
     * typ.
     */
    public int  sendRecvMac(SocketData SocketInfo,byte[] buf,int nLen,byte[] SessionKey,RecvData RecvData,int nEventTmOut) throws Exception
    {
        int ret,PackFlag=0;
        PackFlag=SocketPool.getPackNum( );
        ret = sendDataMac(SocketInfo,buf,nLen,PackFlag,SessionKey,nEventTmOut);
        if(ret==0)
        {
            ret= recvDataMac(SocketInfo,RecvData,SessionKey);
        }
        return ret;
    }
}
