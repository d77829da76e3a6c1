package app.util.network

import app.network.util.HasConnectionCheck

// Whether the device reaches the network now; the check resolves a host, so it runs off the main thread.
fun hasNetworkConnection(): Boolean = HasConnectionCheck().hasConnection()
