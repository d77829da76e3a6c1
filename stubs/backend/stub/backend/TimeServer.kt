// Stand-in for the public NTP server the call-log worker asks for the time: answers NTP requests on a
// free loopback UDP port with this machine's clock. StandInBackend starts it and publishes its address
// as the zavi.ntp setting ("host:port"), which the app reads instead of a fixed server name.
package stub.backend

import java.io.Closeable
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import org.apache.commons.net.ntp.NtpV3Impl
import org.apache.commons.net.ntp.NtpV3Packet
import org.apache.commons.net.ntp.TimeStamp

class TimeServer(private val state: BackendState) : Closeable {
    private val socket = DatagramSocket(0, InetAddress.getByName("127.0.0.1"))
    val address = "127.0.0.1:${socket.localPort}"

    fun start(): TimeServer {
        Thread({
            val buffer = ByteArray(NtpV3Impl().datagramPacket.length)
            while (!socket.isClosed) {
                val request = DatagramPacket(buffer, buffer.size)
                try {
                    socket.receive(request)
                } catch (e: Exception) {
                    break
                }
                val asked = NtpV3Impl().apply { datagramPacket = request }
                val now = TimeStamp.getCurrentTime()
                val answer = NtpV3Impl().apply {
                    mode = NtpV3Packet.MODE_SERVER
                    // Always version 3, where an NTP server answers with the version the request
                    // carried.
                    version = NtpV3Packet.VERSION_3
                    // Fixed at 1, where a real server gives its own distance from a reference
                    // clock.
                    stratum = 1
                    originateTimeStamp = asked.transmitTimeStamp
                    receiveTimeStamp = now
                    setReferenceTime(now)
                    setTransmitTime(now)
                }
                val reply = answer.datagramPacket
                reply.socketAddress = request.socketAddress
                state.requestLog.add("ntp")
                socket.send(reply)
            }
        }, "stand-in-ntp").apply { isDaemon = true }.start()
        return this
    }

    override fun close() = socket.close()
}
