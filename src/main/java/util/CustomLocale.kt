/*
 * A Room entity for one language tag that also serves as a multi-type adapter item of type 1. Only
 * localeId, languageTag, lastUsed and languageType are stored as columns, while displayString and
 * selected live in memory only. Even so, equals and hashCode compare all six properties, so two
 * objects for the same row differ once their display text or selection differs.
 */
package util

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The unique index rejects a second row with an equal languageTag, and a localeId of 0 lets Room
 * assign the key on insert.
 */
@Entity(tableName = "custom_locale", indices = [Index(value = ["languageTag"], unique = true)])
class CustomLocale(
    @PrimaryKey(autoGenerate = true) var localeId: Int = 0,
    var languageTag: String = "",
    @Ignore var displayString: String = "",
    @Ignore var selected: Boolean = false,
    var lastUsed: Long? = null,
    var languageType: Int = 0
) : MultiItemEntity {
    /**
     * Fixed at 1, so every instance maps to the same adapter view type.
     */
    @Ignore override val itemType: Int = 1

    /**
     * Anything that renders items through toString shows displayString, which is empty until it is
     * set.
     */
    override fun toString(): String {
        return displayString
    }

    /**
     * Folds all six properties in declaration order with factor 31, matching equals so that equal
     * objects hash alike; a null lastUsed contributes 0.
     */
    override fun hashCode(): Int {
        var result = localeId.hashCode()
        result = 31 * result + languageTag.hashCode()
        result = 31 * result + displayString.hashCode()
        result = 31 * result + if (selected) 1 else 0
        result = 31 * result + (lastUsed?.hashCode() ?: 0)
        result = 31 * result + languageType.hashCode()
        return result
    }

    /**
     * Because the mutable selected and displayString properties are compared, changing either one
     * changes both equality and hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomLocale) return false

        if (localeId != other.localeId) {
            return false
        } else if (languageTag != other.languageTag) {
            return false
        } else if (displayString != other.displayString) {
            return false
        } else if (selected != other.selected) {
            return false
        } else if (lastUsed != other.lastUsed) {
            return false
        }
        return languageType == other.languageType
    }

}
