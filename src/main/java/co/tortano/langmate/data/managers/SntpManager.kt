/*
 * Sends one client packet over UDP on the IO dispatcher and reads the server's transmit timestamp.
 * It then adds half the measured round trip to estimate the current time in epoch milliseconds.
 */
package co.tortano.langmate.data.managers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Asks an SNTP server (RFC 4330) for the time. The server is set by [host] and [port], which can
 * be changed before the first call.
 */
class SntpManager : SntpManagerInterface {

    companion object {
        /**
         * Shared by all instances and read on every call.
         */
        var host = "time.google.com"
        var port = 123
        var timeoutMillis = 5000

        // Seconds from 1900 (NTP era) to 1970 (Unix epoch).
        private const val OFFSET_1900_TO_1970 = 2208988800L
    }

    override suspend fun fetchNow(): Long = withContext(Dispatchers.IO) {
        try {
            DatagramSocket().use { socket ->
                socket.soTimeout = timeoutMillis
                // One 48-byte buffer serves as the request and, after receive, as the response.
                val buffer = ByteArray(48)
                // LI = 0, version = 3, mode = 3 (client)
                buffer[0] = 0x1B
                val address = InetAddress.getByName(host)
                val requestTime = System.currentTimeMillis()
                socket.send(DatagramPacket(buffer, buffer.size, address, port))
                val response = DatagramPacket(buffer, buffer.size)
                socket.receive(response)
                val responseTime = System.currentTimeMillis()
                // The server's transmit time, plus half the round trip for the way back.
                val transmitTime = readTimestamp(buffer, 40)
                // Example: sent at 1000 and received at 1200, server time T gives T + 100.
                transmitTime + (responseTime - requestTime) / 2
            }
        } catch (e: Exception) {
            // Any failure, such as an unresolvable host or a receive timeout, falls back to the
            // device clock.
            System.currentTimeMillis()
        }
    }

    private fun readTimestamp(buffer: ByteArray, offset: Int): Long {
        val seconds = readUnsigned32(buffer, offset)
        val fraction = readUnsigned32(buffer, offset + 4)
        // The fraction is in units of 2^-32 seconds: 0x80000000 gives 2147483648 * 1000 /
        // 4294967296 = 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L
    }

    private fun readUnsigned32(buffer: ByteArray, offset: Int): Long {
        var value = 0L
        for (i in 0 until 4) {
            // The mask undoes Byte's sign: byte 0x80 is -128 as a Long and 128 after the mask.
            value = (value shl 8) or (buffer[offset + i].toLong() and 0xFF)
        }
        return value
    }
}
