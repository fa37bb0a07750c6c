/*
 * A client for a remote cryptographic service: each public Crypt_* call packs its arguments into a
 * list of Template entries, sends them under a numeric function code through Crypt_Send_Receive,
 * and unpacks the reply into the caller's RecvData. Sockets come from the shared SocketPool
 * singleton. Every opened SocketData is locked and must be handed back through Crypt_CloseDevice,
 * or through Crypt_failed once an exchange fails. A RecvData is both input and output: callers
 * pass the previous reply's bytes as arguments, and the call then overwrites them. Hashing of
 * large inputs and of files is done locally with MessageDigest.
 */
package isc.authclt;

import isc.log.IscLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One instance holds the scratch buffer and the CryptPro codec used by every call, so concurrent
 * callers share those fields.
 */
public class AuthClient implements CryptProHead, CryptErrHead
{
    /**
     * Any nonzero value turns on the console output in debug.
     */
    private int logLevel = 1;
    /**
     * Default output capacity, in bytes, declared for reply entries; it is also the chunk size for
     * reading files in Crypt_HashFile.
     */
    private int ibBuffer = 4096;
    /**
     * Shared array handed to every output entry; callers pass a larger capacity beside it, such as
     * ibBuffer, so the capacity field, not this array's size, sets the declared limit.
     */
    private byte[] bBuffer = new byte[100];
    private IscLog authClientLog = new IscLog();
    private BusyFlag bf = new BusyFlag();
    private CryptPro cryptPro = new CryptPro();

    /**
     * Reports the socket to the pool as failed, then releases its lock; a socket passed here must
     * not be freed again with Crypt_CloseDevice.
     */
    private void Crypt_failed(SocketData sd)
    {
        SocketPool.getInstance().failed(sd);
        sd.unlock();
    }

    /**
     * Prefixes each message with the current local date and time in the platform's default format.
     */
    private void debug(Object obj)
    {
        if (logLevel != 0)
        {
            System.out.println("" + DateFormat.getDateTimeInstance().format(new Date()) + ":" + obj);
        }
    }

    /**
     * Runs the handshake demo in test_auth once and prints any exception instead of ending with
     * it.
     */
    public static void main(String args[]) throws InterruptedException
    {
        for (int i = 0; i < 1; i++)
        {
            AuthClient _auth = new AuthClient();
            RecvData rd = new RecvData();

            try
            {
                try
                {
                    _auth.test_auth(rd);
                } catch (ArrayIndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps an algorithm name to its numeric id by exact, case-sensitive match; any unknown name
     * yields 58, and a null name throws NullPointerException.
     */
    public int Crypt_AlgNameToAlgId(String algName)
    {
        return algName.equals("MD5") ? 528 : algName.equals("SHA1") ? 544 : algName.equals("RSA") ? 1 : algName.equals("MD5withRSA") ? 5 : algName.equals("SHA1withRSA") ? 6 : algName.equals("RC4") ? 273 : algName.equals("DES3_CBC") ? 307 : algName.equals("SSF33") ? -2147479455 : algName.equals("GBSSF33") ? 513 : algName.equals("GBSSF33_CBC") ? 514 : algName.equals("GBSM1") ? 257 : algName.equals("GBSM1_CBC") ? 258 : algName.equals("GBSMS4") ? 1025 : algName.equals("GBSMS4_CBC") ? 1026 : algName.equals("GBSM3") ? 33 : algName.equals("GBECC") ? 16 : algName.equals("GBECSM3") ? 23 : algName.equals("IDEA_CBC") ? 834 : 58;
    }

    /**
     * Sends the client random under function 74 and replaces rd's data with the first entry of the
     * reply; in test_auth its input is the data left in rd by Crypt_ServerHello.
     */
    public int Crypt_ClientAuth(SocketData sd, byte ClientRand1[], int ClientRand1_len, RecvData rd)
    {
        Template[] send_args =
        {
            new Template(5, ClientRand1, ClientRand1_len), new Template(6, bBuffer, ibBuffer)
        };
        // The reply parser fills at most three entries; only the first is kept.
        Template[] recv_args = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 74, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Opens the handshake under function 72: sends the key index as an integer entry plus an
     * output entry, and leaves the first reply entry in rd for Crypt_ServerHello.
     */
    public int Crypt_ClientHello(SocketData sd, int key_idx, RecvData rd)
    {
        Template[] send_args =
        {
            new Template(4, null, key_idx), new Template(6, new byte[100], 1000)
        };
        Template[] recv_args = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 72, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Returns the socket to the pool as healthy and unlocks it; pair this with every successful
     * Crypt_OpenDevice.
     */
    public void Crypt_CloseDevice(SocketData sd)
    {
        SocketPool.getInstance().free(sd);
        sd.unlock();
    }

    /**
     * Sends the ciphertext, key index and last block under function 55. The output capacity grows
     * with the input, for example 1000 bytes of input declare 4096 + 1000 = 5096.
     */
    public int Crypt_Decrypt(SocketData sd, byte enc_data[], int enc_data_len, int key_idx, byte last_br[], int last_br_len, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(5, enc_data, enc_data_len), new Template(4, null, key_idx), new Template(6, bBuffer, ibBuffer + enc_data_len), new Template(5, last_br, last_br_len)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 55, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Sets up a decryption context under function 56 from an algorithm id, an IV and a key index;
     * integer arguments travel as entries with no bytes, the value sitting in the length slot.
     */
    public int Crypt_DecryptEx(SocketData sd, int alg_id, byte IV[], int IV_len, int key_idx, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(4, null, alg_id), new Template(5, IV, IV_len), new Template(4, null, key_idx), new Template(6, bBuffer, ibBuffer)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 56, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Only the status matters here: the reply is parsed to check it, but rd keeps the raw reply
     * bytes.
     */
    public int Crypt_DestroyKey(SocketData sd, int key_idx, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(4, null, key_idx)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 60, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
        }
        return err;
    }

    /**
     * Sends data, flags and key index under function 64 and keeps the first reply entry as the
     * result.
     */
    public int Crypt_DigestData(SocketData sd, byte data[], int data_len, int flags, int key_idx, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(5, data, data_len), new Template(4, null, flags), new Template(4, null, key_idx), new Template(6, bBuffer, ibBuffer)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 64, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Mirrors Crypt_Decrypt with function 53, including the 4096-plus-input output capacity.
     */
    public int Crypt_Encrypt(SocketData sd, byte enc_data[], int enc_data_len, int key_idx, byte last_br[], int last_br_len, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(5, enc_data, enc_data_len), new Template(4, null, key_idx), new Template(6, bBuffer, ibBuffer + enc_data_len), new Template(5, last_br, last_br_len)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 53, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Mirrors Crypt_DecryptEx with function 54.
     */
    public int Crypt_EncryptEx(SocketData sd, int alg_id, byte IV[], int IV_len, int key_idx, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(4, null, alg_id), new Template(5, IV, IV_len), new Template(4, null, key_idx), new Template(6, bBuffer, ibBuffer)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 54, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * enc_cert is sent twice in effect: its bytes with enc_cert.length as their length, then
     * enc_cert_len as a separate integer entry, so enc_cert must be non-null. Output capacity is
     * the input length plus 2000.
     */
    public int Crypt_EnvelopData(SocketData sd, byte in_data[], int in_data_len, int key_idx, byte ca_cert[], int ca_cert_len, int sign_idx, byte enc_cert[], int enc_cert_len, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(5, in_data, in_data_len), new Template(4, null, key_idx), new Template(5, ca_cert, ca_cert_len), new Template(4, null, sign_idx), new Template(5, enc_cert, enc_cert.length), new Template(4, null, enc_cert_len), new Template(6, bBuffer, in_data_len + 2000)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 68, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Asks under function 37 for len random bytes; the same len is both the request argument and
     * the declared output capacity.
     */
    public int Crypt_GenRandom(SocketData sd, int len, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(4, null, len), new Template(6, bBuffer, len)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 37, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * The third integer argument is always 0. On success only the length of the first reply entry
     * is copied into rd; rd's data still holds the stripped reply.
     */
    public int Crypt_GenSecKey(SocketData sd, int alg, int len, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(4, null, alg), new Template(4, null, len), new Template(4, null, 0)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 57, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Sends the signing and encryption certificates under function 76 and keeps the first reply
     * entry.
     */
    public int Crypt_GetUserPublicKey(SocketData sd, byte sign_cert[], int sign_cert_len, byte enc_cert[], int enc_cert_len, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(5, sign_cert, sign_cert_len), new Template(5, enc_cert, enc_cert_len), new Template(6, bBuffer, ibBuffer)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 76, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Server-side hash under function 40; compare the local overloads below, which never touch a
     * socket.
     */
    public int Crypt_Hash(SocketData sd, byte content[], int content_len, int flags, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(5, content, content_len), new Template(4, null, flags), new Template(6, bBuffer, ibBuffer)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 40, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Hashes the whole array with the named MessageDigest algorithm; returns null when the JVM
     * does not offer that name.
     */
    public byte[] Crypt_Hash(byte[] data, String algName)
    {
        MessageDigest dig;
        try
        {
            dig = MessageDigest.getInstance(algName);
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return null;
        }
        return dig.digest(data);
    }

    /**
     * Hashes only the first len bytes of data, so len may be smaller than data.length; used when a
     * caller's length argument trims a larger array.
     */
    public byte[] Crypt_Hash(byte[] data, String algName, int len)
    {
        MessageDigest dig;
        try
        {
            dig = MessageDigest.getInstance(algName);
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return null;
        }
        dig.update(data, 0, len);
        return dig.digest();
    }

    /**
     * Returns 0 and fills rd with the digest on success. An algid that getAlgorithm cannot map
     * leaves the initial 57; a missing file gives 13 and a read failure 20.
     */
    public int Crypt_HashFile(String file, int algid, RecvData rd)
    {
        int err = 57;
        FileInputStream fin = null;
        try
        {
            fin = new FileInputStream(file);
            byte buf[] = new byte[ibBuffer];
            // Only 5, 6, 528 and 544 resolve, to MD5 or SHA; any other id skips hashing and the
            // method returns 57.
            String algName = this.getAlgorithm(algid);
            if (algName != null)
            {
                MessageDigest dig = MessageDigest.getInstance(algName);
                int len = 0;
                // Feeds the file through in chunks of at most ibBuffer bytes, so file size does
                // not bound memory use.
                while ((len = fin.read(buf)) != -1)
                {
                    dig.update(buf, 0, len);
                }
                byte[] digest = dig.digest();
                rd.setRecvData(digest);
                rd.setReceiveLen(digest.length);
                err = 0;
            }
        } catch (FileNotFoundException e)
        {
            err = 13;
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            err = 57;
        } catch (IOException e)
        {
            err = 20;
            e.printStackTrace();
        } finally
        {
            // Closing runs on every path; a close failure is printed and does not change err.
            if (fin != null)
            {
                try
                {
                    fin.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return err;
    }

    /**
     * Takes the pooled socket for one specific host and locks it; returns null, unlocked, when the
     * pool throws IOException.
     */
    public SocketData Crypt_OpenDevice(int host_idx)
    {
        SocketPool sp = SocketPool.getInstance();
        SocketData sd = null;
        try
        {
            sd = sp.getSocketData(host_idx);
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        sd.lock();
        return sd;
    }

    /**
     * Ignores all of its arguments, takes any socket from the pool without locking it, and returns
     * null on IOException.
     */
    public SocketData Crypt_OpenDevice(String deviceCode, String provider, int flag, int host_idx)
    {
        SocketPool sp = SocketPool.getInstance();
        SocketData sd = null;
        try
        {
            sd = sp.getSocket();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return sd;
    }

    /**
     * Picks a working socket, checks the caller's PIN, container and provider against the pool's
     * slot data, and returns it locked once the server answers or the socket is not connected.
     */
    public SocketData Crypt_OpenDevice(String deviceCode, String provider, int IP_Number, String UserPin, int ModePIN)
    {
        int dp_pos = provider.indexOf(",");
        //如果在provider中找到","就设置单机模式
        if (dp_pos != -1)
        {
            SocketPool.setNoAuthCltFlag();
            String ServerHost = provider.substring(dp_pos + 1);
            System.out.println(ServerHost);
            provider = provider.substring(0, dp_pos);
            System.out.println(provider);
            SocketPool.setStrServerHost(ServerHost);
        }
        SocketPool sp = SocketPool.getInstance();
        SlotData sltDt = sp.getSlotData();
        // One more attempt than the pool has sockets, so each socket can be tried and probed at
        // least once.
        int size = sp.getSocketCount() + 1;
        SocketData sd = null;
        for (int i = 0; i < size; i++)
        {

            try
            {
                // If every attempt throws, sd stays null and the method returns null.
                sd = sp.getSocketData();
            } catch (IOException e)
            {
                e.printStackTrace();
                sd = null;
                continue;
            }
            // The credential checks run only on a socket without an error code yet, so an earlier
            // pool error is kept.
            if (sd.getErrCode() == 0)
            {
                if (!UserPin.equals(sltDt.user_pin.toString()))
                {
                    // A wrong PIN ends the search at once and returns this socket with code 168,
                    // without locking or probing it.
                    sd.setErrCode(168);
                    break;
                }
                // Container and provider mismatches do not stop the search; when both differ the
                // two codes are set in turn, 34 last.
                if (!deviceCode.equals(sltDt.szContainer))
                {
                    sd.setErrCode(36);
                }
                if (!provider.equals(sltDt.szProvider))
                {
                    sd.setErrCode(34);
                }
            }
            sd.lock();
            // A connected socket must answer the TEST probe; on failure it goes back to the pool
            // as failed and the next one is tried. An unconnected socket is returned as is.
            if (sd.isConnected())
            {
                if (TestServer(sd) != 0)
                {
                    Crypt_failed(sd);
                } else
                {
                    break;
                }
            } else
            {
                break;
            }
        }
        return sd;
    }

    /**
     * Reads a certificate under function 36 into a fresh 2048-byte output entry, not the shared
     * buffer.
     */
    public int Crypt_ReadCert(SocketData sd, int flag, RecvData rd) throws Exception
    {
        byte bkbuffer[] = new byte[2048];
        Template send_args[] =
        {
            new Template(4, null, flag), new Template(6, bkbuffer, bkbuffer.length)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 36, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Reads the public key for key_idx under function 38, declaring a 256-byte output entry.
     */
    public int Crypt_ReadPublicKey(SocketData sd, int key_idx, RecvData rd)
    {
        byte bkbuffer[] = new byte[256];
        Template send_args[] =
        {
            new Template(4, null, key_idx), new Template(6, bkbuffer, 256)
        };

        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 38, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * The single transport path for all remote calls. It returns 95 for a null socket and 20 when
     * the exchange throws; otherwise it returns the result code from sendRecvMac, which is given
     * 30000 as its limit argument. On any nonzero code the socket is reported failed and unlocked
     * here, before the caller sees the error.
     */
    public int Crypt_Send_Receive(SocketData sd, int funcNo, Template args[], int num, RecvData rd)
    {
        int err = 0;
        if (sd == null)
        {
            err = 95;
        } else
        {
            byte send_buffer[] = cryptPro.Crypt_Encode_Packet(funcNo, args, num);
            try
            {
                err = cryptPro.sendRecvMac(sd, send_buffer, send_buffer.length, null, rd, 30000);
            } catch (Exception e)
            {
                e.printStackTrace();
                err = 20;
            }
            if (err == 0)
            {
                // On success rd is re-pointed at rp.len payload bytes starting at offset 4 of the
                // raw reply, past the header that decode_head read; callers then parse entries
                // from that payload.
                byte rdBuffer[] = rd.getRecvData();
                Packet rp = cryptPro.decode_head(rdBuffer);
                rd.setReceiveLen(rp.len);
                rd.setRecvData(rdBuffer, 4, rp.len);
                // A nonzero header flag means the payload carries a server error, which replaces
                // the 0 code; the socket is not marked failed in this case.
                if (rp.flags != 0)
                {
                    err = cryptPro.GetErrorFromBuffer(rd);
                }
            } else
            {
                Crypt_failed(sd);
            }
        }
        return err;
    }

    /**
     * Completes the handshake under function 75, routed to the host chosen at Crypt_ServerHello,
     * and returns two reply entries: the first in rd's data and the second in rd's data1.
     */
    public int Crypt_ServerAuth(SocketData sd, byte ServerRand1[], int ServerRand1_len, byte ServerRand2[], int ServerRand2_len, RecvData rd)
    {
        authClientLog.printf("AuthClient.Crypt_ServerAuth()--begin!");
        // The second output capacity is 6 * 2 + 4 = 16 bytes, the same size as the tag built in
        // Crypt_ServerHello.
        int mac_type = 6;
        Template[] send_args =
        {
            new Template(5, ServerRand1, ServerRand1_len), new Template(5, ServerRand2, ServerRand2_len), new Template(6, bBuffer, ibBuffer), new Template(6, bBuffer, mac_type * 2 + 4)
        };
        Template[] recv_args = new Template[3];
        int recv_num[] =
        {3};
        int err;
        SocketData hsd = sd;
        // the second byte of ServerRand2 names the host that must handle this request
        if (ServerRand2 != null && ServerRand2_len >= 3)
        {
            // Keeps opening sockets until one belongs to the required host, closing each wrong one
            // except the caller's. If the pool returns null the loop stops and the send then fails
            // with 95.
            while (hsd != null && hsd.host_idx != ServerRand2[1])
            {
                if (hsd != sd)
                {
                    Crypt_CloseDevice(hsd);
                }
                hsd = Crypt_OpenDevice(ServerRand2[1]);
            }
        }
        err = Crypt_Send_Receive(hsd, 75, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
                rd.setRecvData1(recv_args[1].bValue);
                rd.setReceiveLen1(recv_args[1].valueLen);
                authClientLog.printf("AuthClient.Crypt_ServerAuth()--end!");
            }
            // A socket opened for routing is closed only after a successful exchange; the caller's
            // own sd is always left for the caller to close.
            if (hsd != sd)
            {
                Crypt_CloseDevice(hsd);
            }
        }
        return err;
    }

    /**
     * Sends the client random under function 73. The first reply entry goes to rd's data, and a
     * 16-byte tag derived from the second entry goes to rd's data1 for Crypt_ServerAuth.
     */
    public int Crypt_ServerHello(SocketData sd, byte ClientRand[], int ClientRand_len, RecvData rd)
    {
        authClientLog.printf("AuthClient.Crypt_ServerHello()--begin!");
        byte tmpBuf[] = new byte[16];
        int mac_type = 6;
        Template[] send_args =
        {
            new Template(5, ClientRand, ClientRand_len), new Template(6, bBuffer, ibBuffer), new Template(6, bBuffer, mac_type * 2 + 4)
        };
        Template[] recv_args = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 73, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
                // Takes the first 16 bytes of the second entry; bytes 0 to 3 are then overwritten
                // with the slot index, the host index and the marker characters V and 1, which is
                // how Crypt_ServerAuth later finds the host.
                System.arraycopy(recv_args[1].bValue, 0, tmpBuf, 0, 16);
                tmpBuf[0] = (byte) sd.slot_idx;
                tmpBuf[1] = (byte) sd.host_idx;
                tmpBuf[2] = (byte) 'V';
                tmpBuf[3] = (byte) '1';
                // Bytes 4 to 15 are inverted, for example 0x12 becomes 0xED; applying the same XOR
                // again restores them.
                for (int i = 4; i < 16; i++)
                {
                    tmpBuf[i] = (byte) (tmpBuf[i] ^ (byte) 255);
                }
                rd.setRecvData1(tmpBuf);
                rd.setReceiveLen1(16);
                authClientLog.printf("AuthClient.Crypt_ServerHello()--end!");
            }
        }
        return err;
    }

    /**
     * Inputs over 2000 bytes are hashed locally and the digest is sent in place of the content,
     * with bit 0x10 set in the flags entry. For example, 5000 bytes with alg_id 6 send a 20-byte
     * SHA digest.
     */
    public int Crypt_Sign(SocketData sd, byte content[], int content_len, int alg_id, int flags, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(5, content, content_len), new Template(4, null, alg_id), new Template(4, null, flags), new Template(6, bBuffer, ibBuffer)
        };
        String algName;
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        if (content_len > 2000)
        {
            algName = getAlgorithm(alg_id);
            // Only alg_id 5, 6, 528 or 544 can take the hashing path; any other id returns 57 for
            // large content, while small content is sent unchanged whatever the id.
            if (algName == null)
            {
                return 57;
            }
            byte digest[] = Crypt_Hash(content, algName, content_len);
            send_args[0].bValue = digest;
            send_args[0].valueLen = digest.length;
            send_args[2].valueLen |= 0x10;
        }
        err = Crypt_Send_Receive(sd, 48, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Maps 5 to 528 and 6 to 544, both of which getAlgorithm also accepts; 1 maps to 0 and
     * anything else to 57.
     */
    public int Crypt_SignAlgIdToHashAlgId(int alg_id)
    {
        return alg_id == 5 ? 528 : alg_id == 6 ? 544 : alg_id == 1 ? 0 : 57;
    }

    /**
     * Like Crypt_Sign but under function 66 with a CA certificate. Local hashing applies only
     * above 2000 bytes when sign_idx has bits 0x1 and 0x10 clear, and the algorithm comes from
     * key_idx. For example, sign_idx 0x10 always sends the full content.
     */
    public int Crypt_SignData(SocketData sd, byte content[], int content_len, int key_idx, byte ca_cert[], int sign_idx, RecvData rd)
    {
        // ca_cert.length is read directly, so ca_cert must be non-null.
        Template send_args[] =
        {
            new Template(5, content, content_len), new Template(4, null, key_idx), new Template(5, ca_cert, ca_cert.length), new Template(4, null, sign_idx), new Template(6, bBuffer, ibBuffer)
        };
        String algName;
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        if (content_len > 2000 && (sign_idx & 1) == 0 && (sign_idx & 0x10) == 0)
        {
            algName = getAlgorithm(key_idx);
            if (algName == null)
            {
                return 57;
            }
            byte digest[] = Crypt_Hash(content, algName, content_len);
            send_args[0].bValue = digest;
            send_args[0].valueLen = digest.length;
            // The 0x10 bit is set on sign_idx after the check above, so an index that already had
            // it never reaches this branch.
            send_args[3].valueLen |= 0x10;
        }
        err = Crypt_Send_Receive(sd, 66, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    public int Crypt_SignHash(SocketData sd, byte content[], int content_len, int flags, int key_idx, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(5, content, content_len), new Template(4, null, flags), new Template(4, null, key_idx), new Template(6, bBuffer, ibBuffer)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 49, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Only the status is returned; the reply lands in a local RecvData and is parsed just to
     * surface a parse error.
     */
    public int Crypt_VerifyDigestedData(SocketData sd, byte ca_cert[], int ca_cert_len, byte data[], int data_len)
    {
        RecvData rd = new RecvData();
        Template send_args[] =
        {
            new Template(5, ca_cert, ca_cert_len), new Template(5, data, data_len), new Template(6, bBuffer, ibBuffer)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 65, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
        }
        return err;
    }

    public int Crypt_VerifyEnvelopedData(SocketData sd, byte in_data[], int in_data_len, byte ca_cert[], int ca_cert_len, byte sign_pub[], int sign_pub_len, RecvData rd)
    {
        Template send_args[] =
        {
            new Template(5, in_data, in_data_len), new Template(5, ca_cert, ca_cert_len), new Template(5, sign_pub, sign_pub_len), new Template(6, bBuffer, in_data_len + 2000)
        };
        Template recv_args[] = new Template[3];
        int recv_num[] =
        {3};
        int err;
        err = Crypt_Send_Receive(sd, 69, send_args, send_args.length, rd);
        if (err == 0)
        {
            err = cryptPro.CryptGetTemplateFromBuffer(rd.getRecvData(), rd.getRecvLen(), recv_args, recv_num);
            if (err == 0)
            {
                rd.setRecvData(recv_args[0].bValue);
                rd.setReceiveLen(recv_args[0].valueLen);
            }
        }
        return err;
    }

    /**
     * Under function 50 the signing certificate, not the content, is swapped for a SHA digest when
     * it exceeds 2000 bytes; no flag bit marks the swap. Only the status is returned.
     */
    public int Crypt_VerifySign(SocketData sd, byte signCert[], int signCert_len, int algid, int flags, byte content[], int content_len, byte signInfo[], int signInfo_len)
    {
        RecvData rd = new RecvData();
        Template send_args[] =
        {
            new Template(5, signCert, signCert_len), new Template(4, null, algid), new Template(4, null, flags), new Template(5, content, content_len), new Template(5, signInfo, signInfo_len)
        };
        String algName;
        int err;
        if ((signCert_len > 2000) && (signCert != null && signCert_len != 0))
        {
            algName = getAlgorithm(6);
            if (algName == null)
            {
                return 57;
            }
            byte digest[] = Crypt_Hash(signCert, algName, signCert_len);
            send_args[0].bValue = digest;
            send_args[0].valueLen = digest.length;
        }
        err = Crypt_Send_Receive(sd, 50, send_args, send_args.length, rd);
        return err;
    }

    /**
     * A CA certificate longer than 2000 bytes is replaced by its SHA digest, with bit 0x10 set on
     * key_idx, unless key_idx already has that bit. Only the status is returned.
     */
    public int Crypt_VerifySignedData(SocketData sd, byte in_data[], int in_data_len, int key_idx, byte ca_cert[], int ca_cert_len, byte sign_pub[], int sign_pub_len)
    {
        RecvData rd = new RecvData();
        Template send_args[] =
        {
            new Template(5, in_data, in_data_len), new Template(4, null, key_idx), new Template(5, ca_cert, ca_cert_len), new Template(5, sign_pub, sign_pub_len)
        };
        String algName;
        int err;
        if ((ca_cert_len > 2000) && (ca_cert != null && ca_cert_len != 0) && (key_idx & 0x10) == 0)
        {
            algName = getAlgorithm(6);
            if (algName == null)
            {
                return 57;
            }
            byte digest[] = Crypt_Hash(ca_cert, algName, ca_cert_len);
            send_args[2].bValue = digest;
            send_args[2].valueLen = digest.length;
            send_args[1].valueLen = send_args[1].valueLen | 0x10;
        }
        err = Crypt_Send_Receive(sd, 67, send_args, send_args.length, rd);
        return err;
    }

    /**
     * Liveness probe used by Crypt_OpenDevice: sends the four bytes TEST under function 8. A
     * failure has already been reported to the pool by Crypt_Send_Receive.
     */
    public int TestServer(SocketData sd)
    {
        byte buffer[] = "TEST".getBytes();
        RecvData rd = new RecvData();
        Template send_args[] =
        {
            new Template(5, buffer, 4)
        };
        return Crypt_Send_Receive(sd, 8, send_args, send_args.length, rd);
    }

    /**
     * Writes two lowercase hex digits per byte, padding with 0 when the high nibble is zero, for
     * example 0x0A gives 0a and -1 gives ff; null input returns null.
     */
    public String byteToHex(byte byteStr[])
    {
        StringBuffer buf = new StringBuffer();
        if (byteStr == null)
            return null;
        for (int i = 0; i < byteStr.length; i++)
        {
            if ((byteStr[i] & 0xf0) == 0)
            {
                buf.append("0").append(Integer.toHexString(byteStr[i] & 0xff));
            } else
            {
                buf.append(Integer.toHexString(byteStr[i] & 0xff));
            }
        }
        return buf.toString();
    }

    public void clean() throws IOException
    {
    }

    @Override
    protected void finalize() throws Throwable
    {
    }

    /**
     * Accepts both the signing ids 5 and 6 and the hash ids 528 and 544 from
     * Crypt_SignAlgIdToHashAlgId; the names are MessageDigest names, with SHA meaning SHA-1.
     */
    public String getAlgorithm(int id)
    {
        String algName = null;
        switch (id)
        {
            case 5:
            case 528:
                algName = "MD5";
                break;
            case 6:
            case 544:
                algName = "SHA";
                break;
            default:
                algName = null;
                break;
        }
        return algName;
    }

    /**
     * Packs the local time into 8 bytes: the year as high byte then low byte, month made 1-based
     * from Calendar's 0-based value, day, hour in 24-hour form, minute, second, and a trailing
     * zero.
     */
    public byte[] getCurrentDateTime()
    {
        byte curtime[] = new byte[8];
        Calendar c = Calendar.getInstance();
        int i = c.get(Calendar.YEAR);
        curtime[0] = (byte) ((i >> 8) & 0xff);
        curtime[1] = (byte) (i & 0xff);
        curtime[2] = (byte) (c.get(Calendar.MONTH) + 1);
        curtime[3] = (byte) c.get(Calendar.DATE);
        curtime[4] = (byte) c.get(Calendar.HOUR_OF_DAY);
        curtime[5] = (byte) c.get(Calendar.MINUTE);
        curtime[6] = (byte) c.get(Calendar.SECOND);
        curtime[7] = 0;
        return curtime;
    }

    /**
     * Runs the four handshake steps in order on a fresh socket each time, feeding each step's rd
     * output into the next. Crypt_ServerAuth receives Crypt_ClientAuth's result as data and
     * Crypt_ServerHello's 16-byte tag, still in data1, as ServerRand2. Errors are printed but do
     * not stop the sequence.
     */
    public void test_auth(RecvData rd)
    {
        int Err;
        SocketData sd;

        sd = Crypt_OpenDevice("Slot1", "authclt", 0x604, "<USER_PIN>", 0);
        if (sd.getErrCode() != 0)
        {
            System.out.println(CryptError.Crypt_GetErrorMsg(sd.getErrCode()));
        }
        Err = Crypt_ClientHello(sd, 0, rd);
        if (Err != 0)
        {
            System.out.println("Crypt_ClientHello:err1=" + Err);
            System.out.println(CryptError.Crypt_GetErrorMsg(Err));
        }
        Crypt_CloseDevice(sd);
        sd = Crypt_OpenDevice("Slot1", "authclt", 0x604, "<USER_PIN>", 0);
        Err = Crypt_ServerHello(sd, rd.getRecvData(), rd.getRecvLen(), rd);
        if (Err != 0)
        {
            System.out.println("Crypt_ServerHello:err=" + Err);
            System.out.println(CryptError.Crypt_GetErrorMsg(Err));
        }
        Crypt_CloseDevice(sd);
        sd = Crypt_OpenDevice("Slot1", "authclt", 0x604, "<USER_PIN>", 0);
        Err = Crypt_ClientAuth(sd, rd.getRecvData(), rd.getRecvLen(), rd);
        if (Err != 0)
        {
            System.out.println("Crypt_ClientAuth:err=" + Err);
            System.out.println(CryptError.Crypt_GetErrorMsg(Err));
        }
        Crypt_CloseDevice(sd);
        sd = Crypt_OpenDevice("Slot1", "authclt", 0x604, "<USER_PIN>", 0);
        Err = Crypt_ServerAuth(sd, rd.getRecvData(), rd.getRecvLen(), rd.getRecvData1(), rd.getRecvLen1(), rd);
        if (Err != 0)
        {
            System.out.println("Crypt_ServerAuth:err=" + Err);
            System.out.println(CryptError.Crypt_GetErrorMsg(Err));
        }
        Crypt_CloseDevice(sd);
    }
}
