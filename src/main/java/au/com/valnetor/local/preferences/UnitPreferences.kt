/*
 * Saves the temperature and pressure unit choices as enum names in a private SharedPreferences
 * file and mirrors them into two BehaviorSubjects. The getters read the stored name and map it
 * back to an enum constant, using Celsius and kPa when nothing is stored. The setters only write;
 * the registered change listener then pushes fresh values into the subjects. The init block must
 * open preferences before it creates the subjects, because the getters supply each subject's
 * starting value.
 */
package au.com.valnetor.local.preferences

import android.content.Context
import android.content.SharedPreferences
import au.com.valnetor.local.domain.sensor.model.PressureUnit
import au.com.valnetor.local.domain.sensor.model.TemperatureUnit
import au.com.valnetor.local.domain.settings.UserSettingsRepository
import io.reactivex.subjects.BehaviorSubject

/**
 * Stores the units that values should be shown in.
 */
class UnitPreferences(context: Context) : UserSettingsRepository {

    private val preferences: SharedPreferences
    private val preferenceChangeListener: (SharedPreferences, String?) -> Unit
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * listener with no other reference could be collected and stop firing.
     */
    private val sharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener
    private val temperatureScaleSubject: BehaviorSubject<TemperatureUnit>
    private val pressureUnitSubject: BehaviorSubject<PressureUnit>

    /**
     * If the stored name matches no constant, firstOrNull yields null and the cast to the non-null
     * TemperatureUnit throws.
     */
    override fun getTemperatureScale(): TemperatureUnit =
        preferences.getString(TEMPERATURE_SCALE_KEY, TemperatureUnit.CELSIUS.name)
            .let { stringName -> TemperatureUnit::class.java.enumConstants?.firstOrNull { it.name == stringName } }
            as TemperatureUnit

    override fun setTemperatureScale(value: TemperatureUnit) {
            preferences.edit().putString(
                TEMPERATURE_SCALE_KEY,
                value.name
            ).apply()
        }

    /**
     * Works the same way as getTemperatureScale: a stored name that matches no PressureUnit makes
     * the cast throw.
     */
    override fun getPressureUnit(): PressureUnit =
        preferences.getString(PRESSURE_SCALE_KEY, PressureUnit.KPA.name)
            .let { stringName -> PressureUnit::class.java.enumConstants?.firstOrNull { it.name == stringName } }
                as PressureUnit

    override fun setPressureUnit(value: PressureUnit) {
            preferences.edit().putString(
                PRESSURE_SCALE_KEY,
                value.name
            ).apply()
        }

    init {
        preferences = context.getSharedPreferences("userPreferences", Context.MODE_PRIVATE)
        temperatureScaleSubject = BehaviorSubject.createDefault(getTemperatureScale())
        pressureUnitSubject = BehaviorSubject.createDefault(getPressureUnit())
        // Runs on a change to any key, and both subjects get re-emitted whichever key changed.
        preferenceChangeListener = { _, _ ->
            temperatureScaleSubject.onNext(getTemperatureScale())
            pressureUnitSubject.onNext(getPressureUnit())
        }
        sharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { p, s ->
            preferenceChangeListener(p, s)
        }
        preferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }

    private companion object {
        const val TEMPERATURE_SCALE_KEY: String = "TEMPERATURE_SCALE_KEY"
        const val PRESSURE_SCALE_KEY: String = "PRESSURE_SCALE_KEY"
    }
}
