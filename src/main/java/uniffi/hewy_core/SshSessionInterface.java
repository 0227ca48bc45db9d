package uniffi.hewy_core;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Methods taking a Continuation are Kotlin suspend functions. Each returns its result or a
 * suspension marker, and in the second case it delivers the result through completion later.
 * hostKey, hostKeyFingerprint, isClosed and startTunnel return directly without suspending.
 */
public interface SshSessionInterface {
    Object authorizedKeys(Continuation completion);
    Object chownAsAdmin(String user, String path, boolean recursive, String group, Continuation completion);
    Object countItems_woJcscw(String password, Continuation completion);
    Object daemonVersion(Continuation completion);
    Object disconnect(Continuation completion);
    Object exec(String command, Continuation completion);
    String hostKey();
    String hostKeyFingerprint();
    Object identify(Continuation completion);
    Object installAuthorizedKey(String publicKey, Continuation completion);
    Object installDaemon(byte[] os, String arch, Continuation completion);
    Object installedByHewy(Continuation completion);
    boolean isClosed();
    Object listFolderAsAdmin(String password, String path, Continuation completion);
    Object openDaemon(String setupApproval, DaemonListener listener, Continuation completion);
    Object openDaemonWith(String nonce, List<String> command, DaemonListener listener, Continuation completion);
    Object openFiles(Continuation completion);
    Object openTerminal_t3GQkyU(int passphrase, int cols, Continuation completion);
    Object platform(Continuation completion);
    Object readFileAsAdmin_HFZJxNs(String password, String path, long limit, Continuation completion);
    Object removeAuthorizedKey(String publicKey, boolean revocationPin, Continuation completion);
    Object removeInstalled(List<String> particulars, String paths, Continuation completion);
    Object runSetup(List<String> names, List<String> oses, byte[] arch, String version, String nonce, String passphrase, Continuation completion);
    Object serverAccounts(Continuation completion);
    Object serverNetworks(Continuation completion);
    Object setupPlan(List<String> names, String oses, String arch, Continuation completion);
    Object startForward(ForwardSpec spec, Continuation completion);
    /**
     * Does not suspend, so it can be called outside a coroutine. The tunnel object is returned
     * directly rather than through a continuation.
     */
    PacketTunnel startTunnel(TunnelMode mode, PacketSink setupApproval);
    Object uninstallDaemon(boolean version, boolean arch, Continuation completion);
    Object waitClosed(Continuation completion);
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
