package ai.brametra.android.sync

import ai.brametra.android.model.Server
import java.util.Locale

/** A local server that the account holds under another id: [from] gives way to [to]. */
data class ServerMerge(val from: Server, val to: Server) {

    /**
     * What one server reconcile does, worked out from the local servers, the account's servers
     * (keyed by upper-cased id) and the ledger's seen, put and deleted ids (upper-cased).
     */
    class Plan(
        local: List<Server>,
        remote: Map<String, Server>,
        seen: Set<String>,
        puts: Set<String>,
        deletes: Set<String>,
    ) {
        /** Ids deleted here that the account still holds. */
        val remoteDeletes: List<String> = deletes.filter { it in remote }

        /** Local servers the account lacks or holds an older copy of. */
        val uploads = mutableListOf<Server>()

        /** Local servers the account held before and no longer holds: deleted elsewhere. */
        val localRemovals = mutableListOf<Server>()

        /** Local servers that the account holds under another id. */
        val merges = mutableListOf<ServerMerge>()

        /** The account's servers after the uploads, by id, to be applied here. */
        val merged: MutableMap<String, Server> = LinkedHashMap(remote - deletes)

        init {
            for (server in local) {
                val id = server.id.uppercase(Locale.ROOT)
                val theirs = merged[id]
                val same = merged.values.firstOrNull { it.id.uppercase(Locale.ROOT) != id && isSameServer(it, server) }
                when {
                    // A pending local edit wins over the account's copy.
                    theirs != null -> if (id in puts && theirs != server) {
                        uploads += server
                        merged[id] = server
                    }
                    same != null -> merges += ServerMerge(server, same)
                    id in seen && id !in puts -> localRemovals += server
                    else -> {
                        uploads += server
                        merged[id] = server
                    }
                }
            }
        }
    }
}

/** Two entries reach the same server when host (in any case), port and user agree. */
fun isSameServer(a: Server, b: Server): Boolean =
    a.host.equals(b.host, ignoreCase = true) && a.port == b.port && a.user == b.user
