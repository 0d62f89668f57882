/*
 * Sends one stats event through the owning StatsTracker's session reporter, with the event code
 * and payload chosen by taskType. Each constructor records only the owner and a taskType: the
 * typed ones fix 3, 0, 4 or 6, and the generic one takes the type as an argument.
 */
package unnamed;

public final class StatsReportRunnable implements Runnable {
    public final int taskType;
    public final StatsTracker owner;

    /**
     * Fixes taskType 3, which sends event 1018.
     */
    public StatsReportRunnable(StatsTracker statsTracker, int i, long j) {
        this.taskType = 3;
        this.owner = statsTracker;
    }

    /**
     * Fixes taskType 0, which sends event 1016.
     */
    public StatsReportRunnable(StatsTracker statsTracker, String str, long j, long j2) {
        this.taskType = 0;
        this.owner = statsTracker;
    }

    /**
     * Fixes taskType 4, which sends event 1021.
     */
    public StatsReportRunnable(StatsTracker statsTracker, long j, int i) {
        this.taskType = 4;
        this.owner = statsTracker;
    }

    /**
     * Fixes taskType 6, which falls to the default case and sends event 1017.
     */
    public StatsReportRunnable(StatsTracker statsTracker, AudioConfig audioConfig, ReportConfig reportConfig) {
        this.taskType = 6;
        this.owner = statsTracker;
    }

    /**
     * The only way to get taskType 1, 2 or 5.
     */
    public StatsReportRunnable(StatsTracker statsTracker, Object obj, int i) {
        this.taskType = i;
        this.owner = statsTracker;
    }

    @Override
    public final void run() {
        int i = this.taskType;
        StatsTracker statsTracker = this.owner;
        switch (i) {
            case 0:
                StatsSession statsSession = statsTracker.session;
                String str = CryptoConstants.KEY;
                StatsReporter statsReporter = statsSession.client.reporter;
                statsReporter.report(statsReporter.baseParams(), 1016, new EventData(20));
                break;
            case 1:
                StatsSession statsSession2 = statsTracker.session;
                String str2 = CryptoConstants.KEY;
                StatsReporter statsReporter2 = statsSession2.client.reporter;
                statsReporter2.report(statsReporter2.baseParams(), 1030, new EventData(2));
                break;
            case 2:
                StatsSession statsSession3 = statsTracker.session;
                String str3 = CryptoConstants.KEY;
                StatsReporter statsReporter3 = statsSession3.client.reporter;
                statsReporter3.report(statsReporter3.baseParams(), 1019, new EventData(8));
                break;
            case 3:
                StatsSession statsSession4 = statsTracker.session;
                String str4 = CryptoConstants.KEY;
                StatsReporter statsReporter4 = statsSession4.client.reporter;
                // Cases 3 and 4 build their parameters from the reporter's context state instead
                // of from baseParams.
                statsReporter4.report(statsReporter4.paramsFor(statsReporter4.context.state), 1018, new EventData(28));
                break;
            case 4:
                StatsSession statsSession5 = statsTracker.session;
                String str5 = CryptoConstants.KEY;
                StatsReporter statsReporter5 = statsSession5.client.reporter;
                statsReporter5.report(statsReporter5.paramsFor(statsReporter5.context.state), 1021, new EventData(29));
                break;
            case 5:
                StatsSession statsSession6 = statsTracker.session;
                String str6 = CryptoConstants.KEY;
                StatsReporter statsReporter6 = statsSession6.client.reporter;
                // Case 5 and the default send an EventInfo payload rather than EventData.
                statsReporter6.report(statsReporter6.baseParams(), 1015, new EventInfo(8));
                break;
            // Covers taskType 6 and any other value not listed above.
            default:
                StatsSession statsSession7 = statsTracker.session;
                String str7 = CryptoConstants.KEY;
                StatsReporter statsReporter7 = statsSession7.client.reporter;
                statsReporter7.report(statsReporter7.baseParams(), 1017, new EventInfo(3));
                break;
        }
    }
}
