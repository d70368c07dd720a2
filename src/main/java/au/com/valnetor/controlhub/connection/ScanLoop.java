/*
 * Worker thread that repeats a cycle of scan start, a 45-second wait, scan stop and a 5-second
 * pause until it is interrupted.
 */
package au.com.valnetor.controlhub.connection;

class ScanLoop extends Thread {

    private final ScanAction scanAction;
    private final int scanDurationMs;
    private final int pauseDurationMs;
    private final ScanAction stopAction;



    ScanLoop(ScanAction scanAction, ScanAction stopAction) {
        this.scanAction = scanAction;
        this.stopAction = stopAction;
        this.scanDurationMs = 45000;
        this.pauseDurationMs = 5000;
    }

    public interface ScanAction {
        void execute();
    }

    public void cancel() {
        this.interrupt();
    }

    public void run() {
      try {
        while(true) {
          scanAction.execute();
          System.out.println("started the scan and waiting for 45 seconds");
          Thread.sleep(scanDurationMs);
          stopAction.execute();
          System.out.println("stopped the scan and waits for 5 seconds");
          Thread.sleep(pauseDurationMs);
        }
      } catch (InterruptedException e) {
          return;
      }
    }
}
