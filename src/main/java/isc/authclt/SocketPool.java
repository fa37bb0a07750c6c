/*
 * Keeps one shared pool of connections to a list of authentication server hosts, each opened with
 * a device session through CryptPro using slot settings read from authclt.ini. Connections move
 * between three lists, available, busy and failed: getSocket and the getSocketData loops take from
 * available into busy, and callers hand them back with free or failed. A timer task rebuilds
 * failed connections every minute and reloads the pool every other hour. A background thread
 * started from getSocket adds connections while the pool is under maxSockets. The pool's monitor
 * guards the lists, and wait/notifyAll lets blocked getSocket callers resume after any change.
 */
package isc.authclt;

import isc.log.IscLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Runnable so that makeBackgroundSocket can run run() on its own thread to grow the pool.
 */
public class SocketPool implements Runnable, CryptProHead{
	/**
	 * A new IscLog is assigned on every getInstance call; getSocketData logs through it, so
	 * getInstance must have run first.
	 */
	private static IscLog socketPoolLog;
    /**
     * Drives the maintenance task scheduled in updateSocket.
     */
    private final Timer timer = new Timer();
    /**
     * Upper bound on totalSockets() checked before getSocket starts a background fill; read from
     * the maxSockets setting, with 0 raised to 1.
     */
    private int maxSockets = 1;
    /**
     * Idle connections that passed setup; getSocket takes them from the front.
     */
    private Vector availableSockets = new Vector();
    /**
     * Connections handed out by getSocket; free and failed act only on sockets found here.
     */
    private Vector busySockets = new Vector();
    /**
     * Connections whose setup or use failed; the timer task rebuilds them, and getSocketData may
     * return the first one as its error result.
     */
    private Vector failSockets = new Vector();
    /**
     * True while a background fill is started, so getSocket starts at most one at a time; cleared
     * by run() and by every timer tick.
     */
    private boolean socketPending = false;
    /**
     * Host addresses in config order; a socket's host_idx is its position in this list.
     */
    private Vector hostVector = new Vector();
    /**
     * makeNewSocket reads this instead of taking a parameter, so callers set it to the wanted host
     * right before each call.
     */
    private String serverHost;
    private int serverPort;
    private boolean waitIfBusy;
    /**
     * Number of connections opened up front by initSocketPool, capped at maxSockets.
     */
    private int minSockets = 1;
    /**
     * Slot settings passed to CryptPro.OpenDevice for each new connection; refilled on each
     * initSocketPool run.
     */
    private SlotData slotData = new SlotData();
    private int count = 0;
    /**
     * Socket read timeout in seconds; makeNewSocket multiplies it by 1000, so the default 30 gives
     * 30000 ms.
     */
    private int timeOut = 30;
    private static SocketPool socketPool = null;
    private static int packNum = 0;
    /**
     * When true, initSocketPool loads authclt.ini from the working directory; after
     * setNoAuthCltFlag only defaults and serverHosts apply.
     */
    private static boolean authCltFlag = true;
    public static void main(String[] args){
        System.out.print("dfdsafdsfdsfdsfd");
    }
    /**
     * Comma-separated hosts appended to hostVector where the hostipN keys stop; set it before
     * getInstance is first called, since the constructor reads it.
     */
    private static String serverHosts = "";
    public static void setStrServerHost(String hosts){
        serverHosts = hosts;
    }

    /**
     * Opens the initial connections, then starts the timer; private so that getInstance is the
     * only way to build the pool.
     */
    private SocketPool() {
        initSocketPool();
        updateSocket();
    }

    /**
     * Closes, destroys and removes each socket that is still open, stepping i back after a removal
     * so the next element is not passed over; sockets already closed stay in the list. An
     * exception ends the walk and is printed.
     */
    private void closeSockets(Vector sockets) {
        try {
            for (int i = 0; i < sockets.size(); i++) {
                SocketData socket = (SocketData) sockets.elementAt(i);

                if (socket.isClosed() == false) {
                    socket.close();
                    socket.destroy();
                    sockets.remove(i);
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Synchronized on the class so only one pool is built; the first call also carries the
     * blocking connection setup done by the constructor.
     */
    public static synchronized SocketPool getInstance() {
        if (socketPool == null) {
            socketPool = new SocketPool();
        }
        socketPoolLog = new IscLog();
        return socketPool;
    }
    /**
     * Class-wide synchronized counter: the first call returns 1, the next 2, and so on.
     */
    public static synchronized int getPackNum() {
        packNum++;
        return packNum;
    }

    /**
     * Reads the settings, rebuilds hostVector and slotData, and opens minSockets connections
     * round-robin over the hosts into availableSockets. The timer task runs it again after closing
     * idle connections, so edits to the file take effect then.
     */
    private void initSocketPool(){
        try {
            Properties prop = new Properties();
            System.out.println(authCltFlag);
            if(authCltFlag)
            {
                FileInputStream file = new FileInputStream("authclt.ini");
                prop.load(file);
                file.close();
            }
            // With the default maxhosts of 10, the loop reads hostip1 through hostip9.
            int maxhosts = Integer.parseInt(prop.getProperty("maxhosts", "10"));
            // Cleared first because the timer task calls this method again on a live pool.
            hostVector.clear();
            for (int hostidx = 1; hostidx < maxhosts; hostidx++) {
                String topIP = (String) prop.get("hostip" + hostidx);

                    // The first missing or empty hostipN ends the file list and the serverHosts
                    // entries are added after it; if every key is present, serverHosts is not
                    // used.
                    if (topIP == null ||topIP.equals("")) {
                    String[] str = serverHosts.split(",");
                    for (int i = 0; i < str.length; i++) {
                        hostVector.add(str[i]);
                    }
                    break;
                }
                hostVector.add(topIP);
            }
            String strPort = prop.getProperty("port", "7001");
            if (hostVector == null && hostVector.size() == 0) {
                System.out.println("认证服务器的IP地址为空！");
                System.exit(-1);
            }
            if (strPort != null && strPort.length() != 0) {
                serverPort = Integer.parseInt(strPort);
            } 
            String sValue = prop.getProperty("minSockets", "8");

            if (sValue != null && sValue.length() != 0) {
                minSockets = Integer.parseInt(sValue);
            } 
            sValue = prop.getProperty("maxSockets", "8");

            if (sValue != null && sValue.length() != 0) {
                maxSockets = Integer.parseInt(sValue);

                if (maxSockets == 0) {
                    maxSockets = 1;
                }
            } 

            // Keeps the initial fill within the limit getSocket enforces, e.g. minSockets 10 with
            // maxSockets 8 opens 8 connections.
            if (minSockets > maxSockets) {
                minSockets = maxSockets;
            }
            timeOut = Integer.parseInt(prop.getProperty("timeOut", "30"));
            slotData.clear();
            slotData.szProvider = prop.getProperty("strProvider", "authclt");
            slotData.szContainer = prop.getProperty("strContainer", "Slot1");
            String sProvType = prop.getProperty("strProvType", "604");
            // Parsed as hexadecimal, so the default "604" becomes 0x604, which is 1540.
            slotData.dwProvType = Integer.parseInt(sProvType,16);
            slotData.user_pin.append(prop.getProperty("password", "88880001"));
            for (int i = 0; i < minSockets; i++) {
                // Round-robin spread: with minSockets 8 and three hosts, the host indexes are
                // 0,1,2,0,1,2,0,1.
                int hostidx = i % hostVector.size();
                serverHost = (String)hostVector.get(hostidx);
                SocketData tmpSocket = this.makeNewSocket();
                if (tmpSocket != null) {
                    tmpSocket.host_idx = (short)hostVector.indexOf(serverHost);
                    availableSockets.addElement(tmpSocket);
                }
            }        
        } catch(FileNotFoundException e1){
            // A missing authclt.ini skips every later setting and the initial connections; the
            // working directory is printed to show where the file was expected.
            File f = new File("");
            System.out.print(f.getAbsolutePath() + System.getProperty("file.separator"));
            System.out.println(e1.getMessage());
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * socketPending is set before the thread starts so that concurrent getSocket calls do not
     * start a second one; if thread creation fails, the next timer tick clears the flag.
     */
    private void makeBackgroundSocket() {
        socketPending = true;
        try{
            Thread thread = new Thread(this);
            thread.start();
        } catch (OutOfMemoryError oome) {
            
        }
    }

    /**
     * Connects to serverHost:serverPort, applies the read timeout, opens the crypto device over
     * the connection and stores OpenDevice's result as the socket's error code. Exceptions are not
     * thrown on; each becomes an unconnected SocketData carrying a numeric error code, so callers
     * tell the outcome apart by getErrCode and the connection state.
     */
    private SocketData makeNewSocket() throws Exception {
            SocketData socket = null;
            try{
                socket = new SocketData(serverHost,serverPort);
                socket.host_idx = (short)hostVector.indexOf(serverHost);
                socket.setSoTimeout(timeOut * 1000); // sec
                int res = 0;
                CryptPro cryptPro = new CryptPro();
                
                res = cryptPro.OpenDevice(slotData, socket);
                socket.setErrCode(res);
            }catch (ConnectException e1) {
                System.out.println(e1);
                socket = new SocketData();
                socket.setErrCode(95);
            }catch (UnknownHostException e2 ) {
                System.out.println(e2);
                socket = new SocketData();
                socket.setErrCode(20);
            }catch(NoRouteToHostException e3){
                System.out.println(e3);
                socket = new SocketData();
                socket.setErrCode(95);
            }catch(NullPointerException e4){
                System.out.println(e4);
                socket = new SocketData();
                socket.setErrCode(83);
            }catch(Exception e){
                System.out.println(e);
                socket = new SocketData();
                socket.setErrCode(20);
            }
            // Set again because the fallback SocketData objects made in the catch blocks have no
            // host index yet.
            socket.host_idx = (short)hostVector.indexOf(serverHost);
            return socket;
    }
    /**
     * Takes effect for the initial load only if called before getInstance first builds the pool.
     */
    public static void setNoAuthCltFlag(){
        authCltFlag = false;
    }
    /**
     * Schedules the maintenance task at a fixed rate: first run 10 s after construction, then
     * every 60 s.
     */
    private void updateSocket(){
        
        // 自动关闭任务执行体
        TimerTask closeTask = new TimerTask() {
            
            @Override
            public void run() {
                Calendar c = Calendar.getInstance();
                // With one tick a minute, this fires at minute 57 of even hours, e.g. 00:57 and
                // 02:57; idle connections are closed and reopened from a fresh config read, while
                // busy and failed ones are kept.
                if(c.get(Calendar.HOUR_OF_DAY) % 2 == 0 && c.get(Calendar.MINUTE) == 57){
                    synchronized (SocketPool.this) {
                        closeAvailSockets();
                        initSocketPool();
                    }
                }
                count++;
                SocketData tmpSocket;
                // Locks the pool, so this block excludes threads inside the pool's synchronized
                // methods.
                synchronized (SocketPool.this) {
                    
                    // Rebuilds failed connections against the host recorded in host_idx; a rebuilt
                    // one that is still not free or not connected goes back on the failed list and
                    // ends this pass, leaving the rest for the next tick.
                    for (int i = 0; i < failSockets.size(); i++) {
                        tmpSocket = (SocketData) failSockets.get(i);
                        failSockets.remove(i);
                        // serverHost must name the old socket's host before makeNewSocket runs.
                        serverHost = (String)hostVector.get(tmpSocket.host_idx);
                        tmpSocket.destroy();
                        try {
                            tmpSocket = makeNewSocket();
                        } catch (Exception e) {
                            e.printStackTrace();
                            tmpSocket = null;
                        }
                        if (tmpSocket != null) {
                            if(!tmpSocket.isFree() || !tmpSocket.isConnected()){
                                failSockets.addElement(tmpSocket);
                                break;
                            }else{
                                availableSockets.addElement(tmpSocket);
                            }
                        }
                    }    
                    // Clearing socketPending here also releases a fill whose thread never ran, and
                    // notifyAll wakes getSocket callers blocked in wait().
                    socketPending = false;
                    SocketPool.this.notifyAll();
                }
            }
        };
        
        timer.scheduleAtFixedRate(closeTask , 1000*10,1000*60);
        
    }

    /**
     * Closes everything and swaps in empty lists, so sockets handed out before this call are no
     * longer found by free or failed, which then only wake waiters.
     */
    public synchronized void closeAllSockets() {
        closeSockets(availableSockets);
        availableSockets = new Vector();
        closeSockets(busySockets);
        busySockets = new Vector();
        closeSockets(failSockets);
        failSockets = new Vector();
    }
     /**
      * Touches only idle connections; busy and failed lists are left as they are.
      */
     public synchronized void closeAvailSockets() {
        closeSockets(availableSockets);
        availableSockets.clear();
     }    
     /**
      * Only a socket currently in busySockets is moved, so reporting the same socket twice changes
      * nothing the second time; waiters are woken either way.
      */
     public synchronized void failed(SocketData socket) {
        if (busySockets.removeElement(socket)) {
            socket.setBusy();
            failSockets.addElement(socket);
        }
        notifyAll();
    }
    /**
     * Returns a busy socket to the idle list; a socket not in busySockets is ignored, but waiters
     * are still woken.
     */
    public synchronized void free(SocketData socket) { 
        if (busySockets.removeElement(socket)) {
            socket.free();
            availableSockets.addElement(socket);
        }
        notifyAll();
    }
    /**
     * Returns the live object, which initSocketPool refills on each reload.
     */
    public SlotData getSlotData (){
        return slotData;
    }
    /**
     * Returns at most one socket per call and often null, so callers loop as getSocketData does.
     * Null comes back after a bad idle socket is moved to failSockets, or after waiting for a
     * change when none was idle.
     */
    public synchronized SocketData getSocket() throws IOException {
        SocketData tmpSocket=null;
        if (!availableSockets.isEmpty()) {
            tmpSocket = (SocketData) availableSockets.firstElement();
            availableSockets.removeElementAt(0);
            // If connection on available list is closed, try another one
            if ((tmpSocket.getRemoteSocketAddress() != null) && (tmpSocket.getErrCode() == 0)) {
                if (tmpSocket.isClosed()) {
                    notifyAll(); // Freed up a spot for anybody waiting
                    // The closed socket is dropped here and is in none of the three lists
                    // afterwards.
                    return getSocket();
                } else {
                    busySockets.addElement(tmpSocket);
                    return tmpSocket;
                }
            } else{
                failSockets.add(tmpSocket);
            }
        } else {
            // Need and allowed to have more?
            if (totalSockets() < maxSockets && !socketPending) {
                makeBackgroundSocket();
            }

            try {
                // Releases the lock until free, failed, run() or the timer task calls notifyAll;
                // with no timeout set, the next timer tick, at most a minute away, ends the wait
                // if nothing else does.
                wait();
            } catch (InterruptedException ie) {
            }
        }

        return null;
    }
    
    /**
     * Reports the configured maximum, not how many connections exist; totalSockets gives the
     * current count.
     */
    public int getSocketCount(){
        return maxSockets;
    }
    /**
     * Retries getSocket until it yields a socket or about 300 tries pass, sleeping 100 ms before
     * each retry, and never returns null. When nothing is available or busy it returns the first
     * failed socket instead, or a new SocketData with error code 110 if there is none, so callers
     * read the outcome from getErrCode. An error code of 85 is passed on as 83.
     */
    public SocketData getSocketData() throws IOException {
        SocketData temp = null;
        int errcnt = 0;
        do{
            socketPoolLog.printf("SocketPool.getSocketData --begin="+errcnt+"!");
            // 如果没有可用的连接，暂停一下

            if (errcnt > 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            
            temp = getSocket();
            // Checked after getSocket, so a socket just handed out is already in busySockets and
            // keeps this branch from running; a failed socket returned here stays in failSockets.
            if (availableSockets.isEmpty() && busySockets.isEmpty()) {
                if(failSockets.isEmpty()){
                    temp = new SocketData();
                    temp.setErrCode(110);
                }else{
                    temp = (SocketData)failSockets.get(0);
                }
            }
            errcnt ++;
            // Example: if getSocket keeps returning null, about 300 rounds of 100 ms sleep, plus
            // any wait() inside getSocket, pass before the 110 result.
            if(errcnt > 300){          
                temp = new SocketData();
                temp.setErrCode(110);
                break;
            }
            
        }while(temp == null);
        socketPoolLog.printf("SocketPool.getSocketData --end="+temp.toString()+"!");
        if(temp.getErrCode() == 85){
            temp.setErrCode(83);
        }
        return temp;
    }
    /**
     * Loops until a socket for hostIdx is obtained, for up to about 300 tries as getSocketData()
     * does; then it throws, so a host that is down gives the caller no socket. Sockets for other
     * hosts are returned via free(). It pauses 10 ms every 10 tries.
     */
    public SocketData getSocketData(int hostIdx) throws IOException {
        SocketData temp = null;
        int errcnt = 0;
        int tries = 0;
        do{
            // 如果没有可用的连接，暂停一下
            if (errcnt == 10) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                errcnt = 0;
            }
            temp = getSocket();
            // A socket for another host goes back through free(), which makes it available again
            // and wakes waiters.
            if(temp!=null && temp.host_idx != hostIdx){
                free(temp);
                temp = null;
            }
            errcnt ++;
            if (temp == null && ++tries > 300) {
                throw new IOException("no socket for host " + hostIdx);
            }
        }while(temp == null);
        
        return temp;
    }

    /**
     * Background fill: opens one connection per configured host while holding the pool lock, so
     * getSocket callers block until it ends; connected ones become available, the rest go to the
     * failed list.
     */
    public void run() {
        try {
            synchronized (this) {
                for (int i  = 0 ; i < hostVector.size();i++ ) {
                    serverHost = (String)hostVector.get(i);
                    SocketData tmpSocket = makeNewSocket();
                    if (tmpSocket != null) {
                        if(tmpSocket.isConnected()){
                            availableSockets.addElement(tmpSocket);
                        }else{
                            failSockets.addElement(tmpSocket);
                        }
                    }
                }
                socketPending = false;
                this.notifyAll();
                
            }
        } catch (Exception e) {

        }
    }

    public synchronized String toString() {
        return "";
    }

    /**
     * Failed connections are counted too, so failures use up room under maxSockets and can keep
     * getSocket from starting a fill.
     */
    public synchronized int totalSockets() {
        return availableSockets.size() + busySockets.size() +
               failSockets.size();
    }
}
