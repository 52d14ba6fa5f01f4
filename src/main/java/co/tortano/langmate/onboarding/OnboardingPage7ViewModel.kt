package co.tortano.langmate.onboarding

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Интерфейс вью модели для OnboardingPage7Fragment
 */
abstract class OnboardingPage7ViewModel : ViewModel() {

    // MARK: - Input/Output

    // ----------------------------------------------------------
    // Основная информация о странице и пользователе
    // ----------------------------------------------------------
    /** Текущей текст информации о себе */
    abstract val inputText: MutableStateFlow<String?>

    /** Счётчик для отображения в UI */
    abstract val counterText: StateFlow<String>

    /** Флаг доступности кнопки "Продолжить" */
    abstract val isContinueEnabled: StateFlow<Boolean>

    // MARK: - Обработчики событий

    /**
     * Устанавливает введённый в диалоге текст и синхронизирует его с ViewModel.
     * Входные параметры: text - новый текст информации о себе,
     * который выбрал пользователь и подтвердил изменения в диалоге.
     */
    abstract fun applyAboutMeFromDialog(text: String)

    /**
     * Вызываем при нажатии на кнопку "Продолжить" - переводим пользователя дальше.
     */
    abstract fun nextPressed()

    /**
     * Вызываем при нажатии на кнопку "Назад".
     */
    abstract fun backPressed()

    // MARK: - Event Flow

    // ----------------------------------------------------------
    // Навигация и другие события
    // ----------------------------------------------------------
    /** Событие для перехода на следующую страницу */
    abstract val presentEvent: SharedFlow<NavDirections>

    /** Событие для возврата на предыдущую страницу */
    abstract val goBackEvent: SharedFlow<Unit>

}
