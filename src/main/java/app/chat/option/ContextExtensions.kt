package app.chat.option

import android.content.Context
import android.widget.Toast

// The chat option's result is told with a short toast.
fun Context.showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
