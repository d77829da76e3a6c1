// Runs the stand-in backend by itself for manual use: prints its URL and serves until killed.
// Run it from the repo root so stubs/backend.properties is found.
package stub.backend

fun main() {
    val backend = StandInBackend().start()
    println("Stand-in backend listening at ${backend.url}")
    println("Pass -D${BackendSettings.BACKEND_URL}=${backend.url} -D${BackendSettings.NTP_SERVER}=${System.getProperty(BackendSettings.NTP_SERVER)} to the app; Ctrl-C stops it.")
    Runtime.getRuntime().addShutdownHook(Thread { backend.close() })
    Thread.currentThread().join()
}
