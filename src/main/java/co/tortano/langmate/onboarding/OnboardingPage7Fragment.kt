package co.tortano.langmate.onboarding

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import co.tortano.langmate.R
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.databinding.FragmentOnboardingPage7Binding
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.onboardingAboutMeChangeText

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

/**
 * Фрагмент онбординга: ввод информации о себе с кликабельным плейсхолдером.
 */
class OnboardingPage7Fragment : Fragment(), KoinComponent {
    private lateinit var binding: FragmentOnboardingPage7Binding
    private lateinit var viewModel: OnboardingPage7ViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentOnboardingPage7Binding.inflate(inflater, container, false)

        viewModel = getViewModel()

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInputClickListener()
        setupHintLabelWithIcon()
        setupNavigationEvents()
        updateUI()
    }

    /**
     * Настройка подсказки с иконкой инвормации.
     */
    private fun setupHintLabelWithIcon() {
        // Дожидаемся завершения layout pass, чтобы получить актуальный размер текста
        binding.aboutMeHintLabel.post {
            // Получаем базовый текст подсказки
            val hintText = getString(R.string.onboarding_page7_hint)

            // Вычисляем высоту строки для масштабирования иконки
            val lineHeight = binding.aboutMeHintLabel.lineHeight.let { height ->
                if (height > 0) height else binding.aboutMeHintLabel.textSize.toInt()
            }
            // Делаем иконку на 80% от высоты строки
            val targetHeight = lineHeight * 4 / 5
            // Сохраняем соотношение сторон иконки (16:19)
            val targetWidth = (targetHeight * 16f / 19f).toInt()

            // Загружаем drawable-иконку и задаём ей границы отрисовки
            val drawable = AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_onboarding_hint
            )?.apply {
                // ImageSpan draws the drawable at its bounds, so they must be set first. For
                // example, a lineHeight of 50 px gives a 40 px tall icon and a 33 px wide one (40
                // * 16 / 19 = 33.68, truncated).
                setBounds(0, 0, targetWidth, targetHeight)
            }

            // Формируем строку: резервируем место под иконку отступом и дописываем текст
            val spannableString = SpannableStringBuilder("  $hintText")
            // Вставляем ImageSpan в начало строки (заменяем отступ)
            drawable?.let {
                // The span covers only index 0, the first of the two leading spaces, and the
                // second space stays as a gap between the icon and the text. If the drawable fails
                // to load, the text is shown with both spaces and no icon.
                spannableString.setSpan(
                    ImageSpan(it, ImageSpan.ALIGN_BASELINE),
                    0, // Начало
                    1, // Конец (заменяем один пробел)
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Устанавливаем итоговый текст в лейбл
            binding.aboutMeHintLabel.text = spannableString
        }
    }

    /**
     * Обрабатываем момент нажатия на плейсхолдер.
     */
    private fun setupInputClickListener() {
        // Обработчик клика для элементов, открывающих диалог редактирования
        val onInputClickListener = View.OnClickListener {
            openAboutMeDialog()
        }
        // Назначаем клик на TextView и контейнер
        binding.aboutMeInput.setOnClickListener(onInputClickListener)
        // The container gets the same listener, so taps on its padding around the TextView also
        // open the dialog.
        binding.inputContainer.setOnClickListener(onInputClickListener)
    }

    /**
     * Открываем диалог ввода информации о себе.
     */
    private fun openAboutMeDialog() {
        // Подготавливаем параметры диалога: заголовок, описание и текущее значение
        val title = getString(R.string.onboarding_about_me_dialog_title)
        val description = getString(R.string.onboarding_about_me_dialog_description)
        // The current value pre-fills the dialog, so editing starts from what was already entered.
        val currentValue = viewModel.inputText.value
        // Создаём и показываем диалог для редактирования информации о себе
        PopupDialog.onboardingAboutMeChangeText(
            title = title,
            description = description,
            defaultValue = currentValue.orEmpty(),
            minLength = 1,
            maxLength = OnboardingManagerInterface.MAX_DESCRIPTION_LENGTH,
        ) { newTitle ->
            if (newTitle.length <= OnboardingManagerInterface.MAX_DESCRIPTION_LENGTH) {
                // The length check repeats the dialog's maxLength of 250, so longer text is
                // dropped rather than stored.
                viewModel.applyAboutMeFromDialog(newTitle)
                // The label and background are redrawn only here and in onViewCreated, so a change
                // to inputText from anywhere else stays hidden until the next redraw.
                updateUI()
            }
        }.show(childFragmentManager)
    }

    /**
     * Обновление UI в зависимости от введенной информации.
     */
    private fun updateUI() {
        // Text of only whitespace counts as empty, so it shows the placeholder.
        val inputText = viewModel.inputText.value

        // Обновляем TextView с учётом наличия текста
        if (inputText.isNullOrBlank()) {
            // Показываем placeholder, когда пользователь ничего не ввёл
            binding.aboutMeInput.text = getString(R.string.onboarding_page7_placeholder)
            // Приглушаем цвет текста для placeholder
            binding.aboutMeInput.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.basic_label)
            )
        } else {
            // Отображаем введённый пользователем текст
            binding.aboutMeInput.text = inputText
            // Восстанавливаем основной цвет текста
            binding.aboutMeInput.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.onboarding_title)
            )
        }

        // Обновляем фон контейнера в зависимости от наличия текста
        updateInputBackground(inputText.orEmpty())
    }

    /**
     * Обновление фона контейнера с информаци о себе в зависимости от наличия текста.
     */
    private fun updateInputBackground(inputText: String) {
        // Проверяем, есть ли введенный текст
        val hasText = inputText.isNotBlank()

        // This uses the same blank rule as updateUI, so the text colour and the background always
        // agree.
        if (hasText) {
            // Когда текст есть — используем элемент с бордерами
            binding.inputContainer.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_onboarding_page7_input_filled
            )
        } else {
            // Когда текста нет — используем пустой контейнер
            binding.inputContainer.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_onboarding_page7_input_empty
            )
        }
    }

    /**
     * Обрабатываем навигацию при возврате назад и продолжении
     * процесса онбординга.
     */
    private fun setupNavigationEvents() {
        // Навигация при отправке данных
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Collection runs in the view lifecycle scope and pauses below STARTED, so navigation
            // is not attempted while the view is stopped or after it is destroyed.
            viewModel.presentEvent.collect {
                findNavController().safeNavigate(it)
            }
        }

        // Возврат назад
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.goBackEvent.collect {
                findNavController().navigateUp()
            }
        }
    }
}
