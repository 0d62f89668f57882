package welnonix.mobile;

/**
 * Receives one log entry at a time as a level string and a message.
 */
public interface KernelLogCallback {
    public void onKernelLog(String level, String msg);
}
