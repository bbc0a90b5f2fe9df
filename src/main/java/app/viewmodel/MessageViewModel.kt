package app.viewmodel

import androidx.lifecycle.A_2
import androidx.lifecycle.U_2

class MessageViewModel : U_2() {
    val message: A_2<String> = A_2()
}
