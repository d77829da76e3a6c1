// Draws the captcha the stand-in backend hands out: the answer's digits in a 3x5 pixel font, as a
// small PNG. Pixels are set by hand so no font or display is needed on a headless machine.
package stub.backend

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object CaptchaImage {
    /** Rows of each digit 0-9, top to bottom, 3 bits per row (4 = left pixel). */
    private val FONT = arrayOf(
        intArrayOf(7, 5, 5, 5, 7), intArrayOf(2, 6, 2, 2, 7), intArrayOf(7, 1, 7, 4, 7), intArrayOf(7, 1, 7, 1, 7),
        intArrayOf(5, 5, 7, 1, 1), intArrayOf(7, 4, 7, 1, 7), intArrayOf(7, 4, 7, 5, 7), intArrayOf(7, 1, 2, 2, 2),
        intArrayOf(7, 5, 7, 5, 7), intArrayOf(7, 5, 7, 1, 7),
    )
    private const val SCALE = 4

    fun png(digits: String): ByteArray {
        val image = BufferedImage((digits.length * 4 + 1) * SCALE, 7 * SCALE, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until image.width) for (y in 0 until image.height) image.setRGB(x, y, 0xFFFFFF)
        digits.forEachIndexed { i, c ->
            val rows = FONT[c - '0']
            for (row in 0 until 5) for (col in 0 until 3) {
                if (rows[row] and (4 shr col) == 0) continue
                for (dx in 0 until SCALE) for (dy in 0 until SCALE) {
                    image.setRGB(((i * 4 + 1 + col) * SCALE) + dx, ((row + 1) * SCALE) + dy, 0x202060)
                }
            }
        }
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return out.toByteArray()
    }
}
