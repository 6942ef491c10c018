/*
 * Maps transit category names to display labels and icon identifiers for each region. Callers get
 * one cached instance per region id from getInstance. Its init block fills two public maps, first
 * with shared defaults and then with region-specific entries that replace or add icon values.
 * getLocalizedName reads the app's language string from the context and finds its slot in a fixed
 * language list. It returns the translation for the category's name, or the name itself when none
 * is set.
 */
package app.transit

import android.content.Context
import transit.model.NorneVo
import hu.torsalor.menetrend.R

class NorneVoLabels(regionId: String) {
    // One shared instance per region.
    companion object Factory {
        /**
         * Keyed by region id and kept in insertion order; it holds every instance built through
         * getInstance and is never cleared here.
         */
        private val instances = linkedMapOf<String, NorneVoLabels>()
        /**
         * getOrPut builds and stores an instance only on the first request for a region id. For
         * example, two calls with "szeged" return the same object, so changes to its public maps
         * are seen by both callers.
         */
        fun getInstance(regionId: String) = instances.getOrPut(regionId) {
            NorneVoLabels(regionId)
        }
    }

    /**
     * The order fixes the slots in localizedNames: 0 is hu, 1 is en and 2 is de. Every array set
     * in init has exactly three entries to match.
     */
    private val languages = listOf("hu", "en", "de")
    // Translations are indexed like [languages]; a null entry falls back to the category name.
    val localizedNames = hashMapOf<String, Array<String?>>()
    /**
     * Category name to icon identifier, filled by init with defaults and then region overrides;
     * nothing in this class reads it.
     */
    val icons = hashMapOf<String, String>()
    fun getLocalizedName(context: Context, norneVo: NorneVo): String {
        // The lookup uses the exact category name, so a name missing from the map or spelled
        // differently gets no translation.
        val hit = localizedNames[norneVo.getName()]
        if (hit != null) {
            val lang = context.getString(R.string.language);
            // A language outside the list, such as "fr", gives -1, and the raw name is returned.
            val idx = languages.indexOf(lang)
            // Example: for "Villamos" with "en", idx is 1 and "Tram" is returned; with "hu", slot
            // 0 is null, so "Villamos" itself is used.
            if (idx > -1 && hit[idx] != null)
                return hit[idx]!!;
        }
        return norneVo.getName();
    }
    /**
     * Defaults are set first, and the region checks below run afterwards, so their assignments
     * overwrite any matching default key.
     */
    init {
        localizedNames["Villamos"] = arrayOf(null, "Tram", "Straßenbahn")
        localizedNames["Busz"] = arrayOf(null, "Bus", "Bus")
        localizedNames["Trolibusz"] = arrayOf(null, "Trolleybus", "OBus")
        localizedNames["Éjszakai"] = arrayOf(null, "Night Bus", "Nachtbus")
        localizedNames["Metró"] = arrayOf(null, "Subway", "U-Bahn")
        // Unlike most entries, slot 0 is set here, so Hungarian shows "HÉV" rather than the raw
        // "Hév".
        localizedNames["Hév"] = arrayOf("HÉV", "HÉV", "HÉV")
        localizedNames["Hajó"] = arrayOf(null, "Boat", "Schiff")
        localizedNames["Nosztalgia"] = arrayOf(null, "Heritage", "Nostalgie")
        localizedNames["Egyéb"] = arrayOf(null, "Others", "Alles Andere")
        // English-named categories fill the Hungarian slot and leave the English one null, so
        // English shows the name unchanged.
        localizedNames["Bus"] = arrayOf("Busz", null, "Bus")
        localizedNames["Train"] = arrayOf("Vonat", null, null)
        localizedNames["Ferry"] = arrayOf("Komp", null, "Fähre")
        localizedNames["Speciális járatok"] = arrayOf(null, "Uncategorized routes", null)
        localizedNames["Áruházi járatok"] = arrayOf(null, "Routes to shopping malls", "Linien zu Einkaufzentren")
        localizedNames["Kisvasút"] = arrayOf(null, "Tourist railway", "Waldeisenbahn")
        localizedNames["Elővárosi vonatok"] = arrayOf(null, "Suburban railway", "S-Bahn")
        localizedNames["Vonatok"] = arrayOf(null, "Trains", null)
        localizedNames["Vonat"] = arrayOf(null, "Train", null)
        localizedNames["Vasút"] = arrayOf(null, "Railway", null)
        localizedNames["Helyközi buszok"] = arrayOf(null, "Regional buses", null)
        localizedNames["Helyközi autóbuszok"] = arrayOf(null, "Regional buses", null)
        localizedNames["Elővárosi buszok"] = arrayOf(null, "Suburban buses", null)
        localizedNames["Elővárosi autóbuszok"] = arrayOf(null, "Suburban buses", null)
        localizedNames["Nappali"] = arrayOf(null, "Daytime Service", null)
        localizedNames["Nappali járatok"] = arrayOf(null, "Daytime Service", null)
        localizedNames["Nappali buszjáratok"] = arrayOf(null, "Daytime Buses", "Bus")
        localizedNames["Éjszakai járatok"] = arrayOf(null, "Night Service", null)
        localizedNames["Éjszakai buszjáratok"] = arrayOf(null, "Night Bus", "Nachtbus")
        icons["Villamos"] = "tram-yellow"
        icons["Busz"] = "bus-blue"
        icons["Trolibusz"] = "trolleybus-red"
        icons["Éjszakai"] = "nightbus"
        icons["Hajó"] = "boat"
        icons["Tram"] = "tram-yellow"
        icons["Bus"] = "bus-blue"
        icons["Trolleybus"] = "trolleybus-red"
        icons["Ferry"] = "boat"
        icons["Train"] = "train"
        icons["Elővárosi vonatok"] = "train"
        icons["Elővárosi vonat"] = "train"
        icons["Vonatok"] = "train"
        icons["Vonat"] = "train"
        icons["Vasút"] = "train"
        icons["MÁV"] = "train"
        icons["Volán"] = "bus-orange"
        icons["Volánbusz"] = "bus-orange"
        icons["Helyi autóbuszok"] = "bus-blue"
        icons["Helyi buszjáratok"] = "bus-blue"
        icons["Helyi buszok"] = "bus-blue"
        icons["Helyi busz"] = "bus-blue"
        icons["Helyközi autóbuszok"] = "bus-orange"
        icons["Helyközi buszjáratok"] = "bus-orange"
        icons["Helyközi buszok"] = "bus-orange"
        icons["Helyközi busz"] = "bus-orange"
        icons["Elővárosi autóbuszok"] = "bus-orange"
        icons["Elővárosi buszjáratok"] = "bus-orange"
        icons["Elővárosi buszok"] = "bus-orange"
        icons["Elővárosi busz"] = "bus-orange"
        icons["Nappali járatok"] = "bus-blue"
        icons["Nappali buszjáratok"] = "bus-blue"
        icons["Nappali buszok"] = "bus-blue"
        icons["Nappali busz"] = "bus-blue"
        icons["Éjszakai"] = "nightbus"
        icons["Éjszakai járatok"] = "nightbus"
        icons["Éjszakai buszjáratok"] = "nightbus"
        icons["Éjszakai buszok"] = "nightbus"
        icons["Éjszakai busz"] = "nightbus"
        icons["Áruházi járatok"] = "retail"
        icons["Speciális járatok"] = "other"
        icons["Kisvasút"] = "train-steam"
        icons["Egyéb"] = "other"
        // Budapest replaces the tram, bus, trolleybus, night bus and boat defaults and adds keys
        // with no default entry, such as Metró, Hév and Nosztalgia.
        if (regionId == "budapest") {
            icons["Villamos"] = "bkk:tram"
            icons["Busz"] = "bkk:bus"
            icons["Trolibusz"] = "bkk:trolleybus"
            icons["Éjszakai"] = "bkk:nightbus"
            icons["Metró"] = "bkk:subway"
            icons["Hév"] = "bkk:hev"
            icons["HÉV"] = "bkk:hev"
            icons["Hajó"] = "bkk:boat"
            icons["Nosztalgia"] = "bkk:heritage"
        }
        // For szeged, only the trolleybus icon differs from the defaults.
        if (regionId == "szeged")
            icons["Trolibusz"] = "trolleybus-green"
        if (regionId == "miskolc")
            icons["Kisvasút"] = "train-steam-green"
        // These three regions share one set of overrides. Elővárosi buszjáratok and Volánbusz
        // overwrite their defaults, and the other three keys are new.
        if (regionId == "eger" || regionId == "kecskemet" || regionId == "szekesfehervar") {
            icons["Elővárosi buszjáratok"] = "bus-blue-orange"
            icons["Helyi díjtermékkel igénybe vehető helyközi buszjáratok"] = "bus-blue-orange"
            icons["Helyi díjtermékkel igénybe vehető helyközi járatok"] = "bus-blue-orange"
            icons["Helyi díjtermékkel igénybe vehető vonatok"] = "train"
            icons["Volánbusz"] = "bus-blue-orange"
        }
        // Perth swaps the English-named defaults for other identifiers and adds CAT; the
        // Hungarian-named defaults remain in the map.
        if (regionId == "perth") {
            icons["Tram"] = "tram"
            icons["Bus"] = "bus"
            icons["Trolleybus"] = "trolleybus"
            icons["CAT"] = "perth:cat"
        }
    }
}
