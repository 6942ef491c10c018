package vehiclelist

/**
 * The kinds of vehicle the list can be narrowed to. Kept in the screen's SavedStateHandle, so the
 * entries must stay Serializable (enums are).
 */
enum class VehicleFilterType {
    /**
     * Enums serialize by name, so renaming an entry breaks restoring a saved state that holds the
     * old name.
     */
    AllVehicles
}
