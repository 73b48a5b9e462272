package events;

/**
 * Posted on the event bus when a site's report asks for a follow-up task; type tells which.
 */
public class ReportTask {
    public final int type;

    public ReportTask(int type) {
        this.type = type;
    }
}
