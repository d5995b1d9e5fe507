/*
 * Tests whether a host's TCP port is reachable by opening count sockets one after another on a new
 * thread named TcpPing. The name is looked up once. The time of each connect that succeeds goes
 * into rtts, and each failure is counted in dropped. Output and Complete are both called on that
 * background thread, so UI code must post back to the main thread. Complete is also called after a
 * failed lookup or an interrupted sleep.
 */
package com.jalvivel.foundation.utils.ping;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * "Pings" a host by timing TCP connects to a port, count times, interval ms apart, on a thread of
 * its own. Each attempt is reported as a line to output; the summary goes to complete.
 */
public class TcpPing {

    public interface Output {
        void write(String line);
    }

    public interface Complete {
        void complete(Result result);
    }

    /** The summary: the round-trip time of each connect that succeeded (ms), and the counts. */
    public static class Result {
        private String ip;
        private int port;
        private int count;
        private int dropped;
        private List<Integer> rtts;
        /**
         * start doesn't fill this; it holds only what a caller passes to setPingTimes.
         */
        private int[] pingTimes;

        public String getIp() { return ip; }
        public int getPort() { return port; }
        public int getCount() { return count; }
        public int getDropped() { return dropped; }
        public List<Integer> getRtts() { return rtts; }
        public int[] getPingTimes() { return pingTimes; }
        public void setPingTimes(int[] pingTimes) { this.pingTimes = pingTimes; }
    }

    public static void start(final String domain, final int port, final int count, final int timeout,
                             final int interval, final Output output, final Complete complete) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = new Result();
                result.port = port;
                result.count = count;
                result.rtts = new ArrayList<>();
                try {
                    // A failed lookup jumps to the outer catch and leaves ip null.
                    InetAddress address = InetAddress.getByName(domain);
                    result.ip = address.getHostAddress();
                    for (int i = 0; i < count; i++) {
                        // Measured with the wall clock, so a clock change during a connect skews
                        // that attempt's time.
                        long begin = System.currentTimeMillis();
                        try (Socket socket = new Socket()) {
                            // timeout is in milliseconds and bounds each connect; under
                            // Socket.connect, 0 means wait without limit.
                            socket.connect(new InetSocketAddress(address, port), timeout);
                            int rtt = (int) (System.currentTimeMillis() - begin);
                            result.rtts.add(rtt);
                            output.write("connect to " + result.ip + ":" + port + " seq=" + i + " time=" + rtt + "ms");
                        } catch (Exception e) {
                            // A refused or timed-out connect adds no time, so rtts.size() plus
                            // dropped equals the attempts made.
                            result.dropped++;
                            output.write("connect to " + result.ip + ":" + port + " seq=" + i + " failed: " + e.getMessage());
                        }
                        // No sleep follows the last attempt: count 3 with interval 1000 waits 2 s
                        // in all, besides the connect times.
                        if (i < count - 1) {
                            Thread.sleep(interval);
                        }
                    }
                } catch (Exception e) {
                    output.write("ping " + domain + " failed: " + e.getMessage());
                    // Attempts never made count as dropped. If the lookup fails with count 5,
                    // dropped is 5. If an interruption comes after 2 successes and 1 failure,
                    // dropped is 5 - 2 = 3.
                    result.dropped = count - result.rtts.size();
                }
                complete.complete(result);
            }
        }, "TcpPing").start();
    }
}
