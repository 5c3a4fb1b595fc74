/*
 * Describes one device parameter: its decoded value with default, bounds and step, its raw bytes,
 * optional display rules and Info metadata. The nested enums classify a parameter's group, type,
 * reset scope and required access level. Device.getParameters keeps only parameters whose
 * info.enabled is true unless told not to filter. Info defines value equality by hand, while
 * Parameter itself compares by reference.
 */
package app.control.model

/**
 * value, defaultValue, minimum, maximum and step all share type T. raw keeps the bytes next to the
 * decoded value.
 */
class Parameter<T> constructor(val number: Int,
                               val raw: ByteArray,
                               val name: String?,
                               val description: String?,
                               val value: T,
                               val rules: ParameterRules?,
                               val defaultValue: T,
                               val minimum: T,
                               val maximum: T,
                               val step: T,
                               val info: Info) {
    enum class ParameterGroup {
        GENERAL,
        TIMES_SPACES,
        REGOLATIONS,
        DIPS,
        ENGINES, SECURITIES,
        RELE,
        MAINTANCE, AUX0, AUX1, AUX2, AUX3, AUX4, AUX5, AUX6, AUX7
    }

    enum class ParameterType {
        LIST,
        HOURS,
        SECONDS,
        DECISECONDS,
        CENTISECONDS,
        MILLIMETERS,
        NUMBER,
        BOOLEAN,
        PERCENTAGE,
        PERMILLE,
        TEXT
    }

    enum class ResetType {
        NO,
        GENERAL,
        PARTIAL,
        COMPLETE
    }

    /**
     * level rises from 1 for USER to 4 for RIB.
     */
    enum class AccessLevel(val level: Int) {
        USER(1), ADMINISTRATOR(2), INSTALLER(3), RIB(4)
    }

    class Info(
        val resettable: ResetType,
        val readOnly: Boolean,
        val modified: Boolean,
        val authorization: AccessLevel,
        val enabled: Boolean,
        val group: ParameterGroup,
        val type: ParameterType,
        val multiplier: Int
    ) {
        override fun toString(): String {
            return ("Info(resettable=" + resettable + ", readOnly=" + readOnly + ", modified=" + modified + ", authorization=" + authorization + ", enabled=" + enabled + ", group=" + group + ", type=" + type + ", multiplier=" + multiplier + ")")
        }

        /**
         * Returns true only when all eight fields match; null and other types give false.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Info) return false
            return resettable == other.resettable && readOnly == other.readOnly && modified == other.modified && authorization == other.authorization && enabled == other.enabled && group == other.group && type == other.type && multiplier == other.multiplier
        }

        /**
         * Combines the same eight fields as equals, with each boolean as 1 or 0, so equal Infos
         * share a hash.
         */
        override fun hashCode(): Int {
            var result = resettable.hashCode()
            result = 31 * result + (if (readOnly) 1 else 0)
            result = 31 * result + (if (modified) 1 else 0)
            result = 31 * result + authorization.hashCode()
            result = 31 * result + (if (enabled) 1 else 0)
            result = 31 * result + group.hashCode()
            result = 31 * result + type.hashCode()
            result = 31 * result + multiplier
            return result
        }
    }
}
