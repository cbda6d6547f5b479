/*
 * Supplies fixed, hard-coded lists of LanguageFlag entries, each pairing a short language code
 * with a drawable resource, a display name, a locale tag and two boolean values. Both builders
 * live in a companion object, so callers reach them through the class name without an instance,
 * and no field is read or written, so call order never matters. The full catalog holds 114
 * entries, and the shorter list holds 24 entries that each repeat, argument for argument, an entry
 * of the full catalog. Every call builds a new ArrayList, so a caller may sort, filter or edit its
 * copy without changing what later calls return.
 */
package app.billing

import app.language.LanguageFlag
import com.jalretia.text.voice.camera.speach.translator.translation.R

class FlagCatalog {
    /**
     * Members here work like static functions: FlagCatalog.fillAllFlags() needs no instance, and
     * since neither method touches shared state, both can be called any number of times in any
     * order.
     */
    companion object {

        /**
         * Builds the full catalog by appending entries in a fixed order and returns that order
         * unchanged, so a list shown from it keeps this sequence unless the caller sorts it. The
         * first block, ending with Yiddish, runs roughly alphabetically by English name but not
         * strictly (Armenian follows Azerbaijan). The second block is appended after it, giving 87
         * + 27 = 114 entries.
         */
        fun fillAllFlags(): ArrayList<LanguageFlag> {
            // Nothing is cached, so every call creates all 114 objects again.
            val flags = ArrayList<LanguageFlag>()

            // Arguments are, in order: code, flag drawable, display name, a first boolean, locale
            // tag, a second boolean. The locale tag is often a language-region pair such as af-ZA,
            // but for some entries it is only the bare code, as with sq or bs.
            flags.add(LanguageFlag("af", R.drawable.af, "Afrikaans", true, "af-ZA", true))
            flags.add(LanguageFlag("am", R.drawable.am, "Amharic", false, "am-ET", true))
            flags.add(LanguageFlag("ar", R.drawable.ar, "Arabic", false, "ar-SA", true))
            flags.add(LanguageFlag("az", R.drawable.az, "Azerbaijan", true, "az-AZ", true))
            flags.add(LanguageFlag("hy", R.drawable.hy, "Armenian", false, "hy-AM", true))
            // In the first block, every entry whose sixth argument is false has a bare-code locale
            // tag. Bare tags also occur with true, as for bn, zh, en and sw, so a bare tag alone
            // does not imply false.
            flags.add(LanguageFlag("sq", R.drawable.sq, "Albanian", true, "sq", false))
            flags.add(LanguageFlag("be", R.drawable.be, "Belarusian", false, "be", false))
            flags.add(LanguageFlag("bg", R.drawable.bg, "Bulgarian", false, "bg-BG", true))
            flags.add(LanguageFlag("bn", R.drawable.bn, "Bengali", false, "bn", true))
            flags.add(LanguageFlag("bs", R.drawable.bs, "Bosnian", true, "bs", false))
            flags.add(LanguageFlag("eu", R.drawable.eu, "Basque", true, "eu-ES", true))
            flags.add(LanguageFlag("my", R.drawable.my, "Burmese", false, "my", false))
            flags.add(LanguageFlag("ca", R.drawable.ca, "Catalan", true, "ca-ES", true))
            // Code and drawable name can differ: Cebuano (ceb) uses the ce drawable.
            flags.add(LanguageFlag("ceb", R.drawable.ce, "Cebuano", true, "ceb", false))
            flags.add(LanguageFlag("cs", R.drawable.cs, "Czech", true, "cs", false))
            flags.add(LanguageFlag("hr", R.drawable.hr, "Croatian", true, "hr-HR", true))
            flags.add(LanguageFlag("zh", R.drawable.zh, "Chinese", false, "zh", true))
            flags.add(LanguageFlag("da", R.drawable.da, "Danish", true, "da-DK", true))
            flags.add(LanguageFlag("nl", R.drawable.nl, "Dutch", true, "nl-NL", true))
            flags.add(LanguageFlag("eo", R.drawable.eo, "Esperanto", true, "eo", false))
            flags.add(LanguageFlag("et", R.drawable.et, "Estonian", true, "et", false))
            // English uses the us drawable and the plain tag en. Any lookup of a flag image must
            // therefore go through this field and cannot be built from the code.
            flags.add(LanguageFlag("en", R.drawable.us, "English", true, "en", true))
            flags.add(LanguageFlag("fi", R.drawable.fi, "Finnish", true, "fi-FI", true))
            flags.add(LanguageFlag("fr", R.drawable.fr, "French", true, "fr-FR", true))
            flags.add(LanguageFlag("de", R.drawable.de, "German", true, "de-DE", true))
            flags.add(LanguageFlag("el", R.drawable.el, "Greek", true, "el-GR", true))
            flags.add(LanguageFlag("gl", R.drawable.gl, "Galician", true, "gl-ES", true))
            flags.add(LanguageFlag("gu", R.drawable.gu, "Gujarati", false, "gu-IN", true))
            flags.add(LanguageFlag("ka", R.drawable.ka, "Georgian", false, "ka-GE", true))
            flags.add(LanguageFlag("he", R.drawable.he, "Hebrew", false, "he-IL", true))
            flags.add(LanguageFlag("hi", R.drawable.hi, "Hindi", false, "hi-IN", true))
            flags.add(LanguageFlag("ht", R.drawable.ht, "Haitian", true, "ht", false))
            flags.add(LanguageFlag("hu", R.drawable.hu, "Hungarian", true, "hu-HU", true))
            flags.add(LanguageFlag("ga", R.drawable.ga, "Irish", true, "ga", false))
            flags.add(LanguageFlag("id", R.drawable.id, "Indonesian", true, "id-ID", true))
            flags.add(LanguageFlag("it", R.drawable.it, "Italian", true, "it-IT", true))
            flags.add(LanguageFlag("ja", R.drawable.ja, "Japanese", false, "ja-JP", true))
            flags.add(LanguageFlag("jv", R.drawable.jv, "Javanese", true, "jv-iD", true))
            flags.add(LanguageFlag("kk", R.drawable.kk, "Kazakh", false, "kk", false))
            flags.add(LanguageFlag("km", R.drawable.km, "Khmer", false, "km-KH", true))
            flags.add(LanguageFlag("kn", R.drawable.kn, "Kannada", false, "kn-IN", true))
            flags.add(LanguageFlag("ko", R.drawable.ko, "Korean", false, "ko-KR", true))
            flags.add(LanguageFlag("ky", R.drawable.ky, "Kyrgyz", false, "ky", false))
            flags.add(LanguageFlag("la", R.drawable.la, "Latin", true, "la", false))
            flags.add(LanguageFlag("lb", R.drawable.lb, "Luxembourgish", true, "lb", false))
            flags.add(LanguageFlag("lo", R.drawable.lo, "Laotian", false, "lo-LA", true))
            flags.add(LanguageFlag("lt", R.drawable.lt, "Lithuanian", true, "lt-LT", true))
            flags.add(LanguageFlag("lv", R.drawable.lv, "Latvian", true, "lv-LV", true))
            flags.add(LanguageFlag("mg", R.drawable.mg, "Malagasy", true, "mg", false))
            flags.add(LanguageFlag("mi", R.drawable.mi, "Maori", true, "mi", false))
            flags.add(LanguageFlag("mk", R.drawable.mk, "Macedonian", false, "mk", false))
            flags.add(LanguageFlag("ml", R.drawable.ml, "Malayalam", false, "ml-IN", true))
            flags.add(LanguageFlag("mn", R.drawable.mn, "Mongolian", false, "mn", false))
            flags.add(LanguageFlag("mr", R.drawable.mr, "Marathi", false, "mr-IN", true))
            flags.add(LanguageFlag("ms", R.drawable.ms, "Malay", true, "ms-MY", true))
            flags.add(LanguageFlag("mt", R.drawable.mt, "Maltese", true, "mt", false))
            flags.add(LanguageFlag("ne", R.drawable.ne, "Nepali", false, "ne-NP", true))
            // Code no maps to locale tag nb-NO, so the code and the language part of the tag
            // differ here. Anything that needs a locale has to read the tag rather than derive it
            // from the code.
            flags.add(LanguageFlag("no", R.drawable.no, "Norwegian", true, "nb-NO", true))
            flags.add(LanguageFlag("fa", R.drawable.fa, "Persian", false, "fa-IR", true))
            flags.add(LanguageFlag("pl", R.drawable.pl, "Polish", true, "pl-PL", true))
            flags.add(LanguageFlag("pt", R.drawable.pt, "Portuguese", true, "pt-PT", true))
            flags.add(LanguageFlag("pa", R.drawable.pa, "Punjabi", false, "pa", false))
            flags.add(LanguageFlag("ro", R.drawable.ro, "Romanian", true, "ro-RO", true))
            flags.add(LanguageFlag("ru", R.drawable.ru, "Russian", false, "ru-RU", true))
            flags.add(LanguageFlag("es", R.drawable.es, "Spanish", true, "es-ES", true))
            flags.add(LanguageFlag("si", R.drawable.si, "Sinhalese", false, "si-LK", true))
            flags.add(LanguageFlag("sk", R.drawable.sk, "Slovak", true, "sk-SK", true))
            flags.add(LanguageFlag("sl", R.drawable.sl, "Slovenian", true, "sl", false))
            flags.add(LanguageFlag("sr", R.drawable.sr, "Serbian", false, "sr", false))
            flags.add(LanguageFlag("su", R.drawable.su, "Sundanese", true, "su-ID", true))
            flags.add(LanguageFlag("sv", R.drawable.sv, "Swedish", true, "sv-SE", true))
            flags.add(LanguageFlag("sw", R.drawable.sw, "Swahili", true, "sw", true))
            flags.add(LanguageFlag("te", R.drawable.te, "Telugu", false, "te-IN", true))
            flags.add(LanguageFlag("ta", R.drawable.ta, "Tamil", false, "ta-IN", true))
            flags.add(LanguageFlag("tg", R.drawable.tg, "Tajik", false, "tg", false))
            flags.add(LanguageFlag("th", R.drawable.th, "Thai", false, "th-TH", true))
            flags.add(LanguageFlag("tl", R.drawable.tl, "Tagalog", true, "tl", false))
            flags.add(LanguageFlag("tr", R.drawable.tr, "Turkish", true, "tr-TR", true))
            flags.add(LanguageFlag("tt", R.drawable.tt, "Tatar", false, "tt", false))
            flags.add(LanguageFlag("ud", R.drawable.ud, "Udmurt", true, "ud", false))
            flags.add(LanguageFlag("uk", R.drawable.uk, "Ukrainian", false, "uk-UA", true))
            flags.add(LanguageFlag("ur", R.drawable.ur, "Urdu", false, "ur-PK", true))
            flags.add(LanguageFlag("uz", R.drawable.uz, "Uzbek", true, "uz", false))
            flags.add(LanguageFlag("vi", R.drawable.vi, "Vietnamese", true, "vi-VN", true))
            flags.add(LanguageFlag("cy", R.drawable.cy, "Welsh", true, "cy", false))
            flags.add(LanguageFlag("xh", R.drawable.xh, "Xhosa", true, "xh", false))
            flags.add(LanguageFlag("yi", R.drawable.yi, "Yiddish", false, "yi", false))

            // From here on, every entry passes true for both booleans. Some codes repeat ones
            // above with a different name or tag: az is Azerbaijan/az-AZ earlier and
            // Azerbaijani/az here, and my, id and si also appear twice. A search by code that
            // stops at its first match returns the earlier entry.
            flags.add(LanguageFlag("az", R.drawable.az, "Azerbaijani", true, "az", true))
            flags.add(LanguageFlag("co", R.drawable.corsica, "Corsican", true, "co", true))
            // Several entries borrow another language's drawable: Frisian uses de, Pashto uses af,
            // and Sindhi uses ur. The zh drawable backs Chinese, Chinese (Traditional), Hmong and
            // Uyghur, so a drawable does not identify one language.
            flags.add(LanguageFlag("fy", R.drawable.de, "Frisian", true, "fy", true))
            // The nigeria drawable is shared by Hausa, Igbo and Yoruba.
            flags.add(LanguageFlag("ha", R.drawable.nigeria, "Hausa", true, "ha", true))
            // zh-TW is the only code in either list that carries a region part, so codes are not
            // always two or three letters.
            flags.add(LanguageFlag("zh-TW", R.drawable.zh, "Chinese (Traditional)", true, "zh-TW", true))
            flags.add(LanguageFlag("haw", R.drawable.hawaii, "Hawaiian", true, "haw", true))
            flags.add(LanguageFlag("hmn", R.drawable.zh, "Hmong", true, "hmn", true))
            // The display name starts in lowercase here. A case-sensitive sort by name would place
            // it after every capitalized name.
            flags.add(LanguageFlag("is", R.drawable.iceland, "icelandic", true, "is", true))
            flags.add(LanguageFlag("ig", R.drawable.nigeria, "Igbo", true, "ig", true))
            flags.add(LanguageFlag("id", R.drawable.id, "Indonesian", true, "id", true))
            flags.add(LanguageFlag("rw", R.drawable.rwanda, "Kinyarwanda", true, "rw", true))
            flags.add(LanguageFlag("ku", R.drawable.iraq, "Kurdish", true, "ku", true))
            flags.add(LanguageFlag("my", R.drawable.my, "Myanmar", true, "my", true))
            flags.add(LanguageFlag("ny", R.drawable.malawi, "Nyanja", true, "ny", true))
            flags.add(LanguageFlag("or", R.drawable.india, "Odia", true, "or", true))
            flags.add(LanguageFlag("ps", R.drawable.af, "Pashto", true, "ps", true))
            flags.add(LanguageFlag("sm", R.drawable.samoa, "Samoan", true, "sm", true))
            flags.add(LanguageFlag("gd", R.drawable.scotland, "Scots Gaelic", true, "gd", true))
            flags.add(LanguageFlag("st", R.drawable.lesotho, "Sesotho", true, "st", true))
            flags.add(LanguageFlag("sn", R.drawable.zimbabwe, "Shona", true, "sn", true))
            flags.add(LanguageFlag("sd", R.drawable.ur, "Sindhi", true, "sd", true))
            // Sinhala repeats code si, already used for Sinhalese with tag si-LK; this entry has
            // the bare tag si and true as its first boolean.
            flags.add(LanguageFlag("si", R.drawable.si, "Sinhala", true, "si", true))
            flags.add(LanguageFlag("so", R.drawable.somalia, "Somali", true, "so", true))
            flags.add(LanguageFlag("tk", R.drawable.turkmenistan, "Turkmen", true, "tk", true))
            flags.add(LanguageFlag("ug", R.drawable.zh, "Uyghur", true, "ug", true))
            flags.add(LanguageFlag("yo", R.drawable.nigeria, "Yoruba", true, "yo", true))
            // Zulu closes the second block; no entry in this block has a locale tag that differs
            // from its code.
            flags.add(LanguageFlag("zu", R.drawable.south_africa, "Zulu", true, "zu", true))

            // The caller gets a mutable ArrayList, and since it was created in this call, any
            // change stays local to that caller.
            return flags
        }

        /**
         * Returns a shorter list with English first, then mostly alphabetical by English name,
         * except that Norwegian, Polish, Portuguese, Russian and Spanish come after Turkish. Each
         * entry matches a full-catalog entry in every argument, but the objects are new instances,
         * so === between the two lists is always false; whether == matches depends on
         * LanguageFlag's equals.
         */
        fun getLanguagesAvailableLocales(): ArrayList<LanguageFlag> {
            // 24 entries are appended below, in the order they will be returned.
            val flags = ArrayList<LanguageFlag>()

            flags.add(LanguageFlag("en", R.drawable.us, "English", true, "en", true))
            flags.add(LanguageFlag("ar", R.drawable.ar, "Arabic", false, "ar-SA", true))
            flags.add(LanguageFlag("bg", R.drawable.bg, "Bulgarian", false, "bg-BG", true))
            flags.add(LanguageFlag("zh", R.drawable.zh, "Chinese", false, "zh", true))
            flags.add(LanguageFlag("da", R.drawable.da, "Danish", true, "da-DK", true))
            flags.add(LanguageFlag("nl", R.drawable.nl, "Dutch", true, "nl-NL", true))
            flags.add(LanguageFlag("fr", R.drawable.fr, "French", true, "fr-FR", true))
            flags.add(LanguageFlag("de", R.drawable.de, "German", true, "de-DE", true))
            flags.add(LanguageFlag("el", R.drawable.el, "Greek", true, "el-GR", true))
            flags.add(LanguageFlag("he", R.drawable.he, "Hebrew", false, "he-IL", true))
            flags.add(LanguageFlag("hi", R.drawable.hi, "Hindi", false, "hi-IN", true))
            flags.add(LanguageFlag("hu", R.drawable.hu, "Hungarian", true, "hu-HU", true))
            flags.add(LanguageFlag("it", R.drawable.it, "Italian", true, "it-IT", true))
            flags.add(LanguageFlag("ja", R.drawable.ja, "Japanese", false, "ja-JP", true))
            flags.add(LanguageFlag("ko", R.drawable.ko, "Korean", false, "ko-KR", true))
            // Serbian is the only entry in this list whose sixth argument is false, and its locale
            // tag is the bare code sr.
            flags.add(LanguageFlag("sr", R.drawable.sr, "Serbian", false, "sr", false))
            flags.add(LanguageFlag("sv", R.drawable.sv, "Swedish", true, "sv-SE", true))
            flags.add(LanguageFlag("th", R.drawable.th, "Thai", false, "th-TH", true))
            flags.add(LanguageFlag("tr", R.drawable.tr, "Turkish", true, "tr-TR", true))
            // As in the full catalog, Norwegian pairs code no with tag nb-NO.
            flags.add(LanguageFlag("no", R.drawable.no, "Norwegian", true, "nb-NO", true))
            flags.add(LanguageFlag("pl", R.drawable.pl, "Polish", true, "pl-PL", true))
            flags.add(LanguageFlag("pt", R.drawable.pt, "Portuguese", true, "pt-PT", true))
            flags.add(LanguageFlag("ru", R.drawable.ru, "Russian", false, "ru-RU", true))
            flags.add(LanguageFlag("es", R.drawable.es, "Spanish", true, "es-ES", true))

            // A new list per call, so sorting or trimming the result never affects the next call.
            return flags
        }
    }
}
