/*
 * Builds a readable label for a media track from its format. When the MIME lookup gives no track
 * type, it infers audio or video from codecs and other fields. It then joins role, resolution,
 * language, channel and bitrate pieces with a localized list separator. Empty pieces are dropped,
 * a fully empty label becomes the localized unknown-track string, and all text comes from the
 * player UI's string resources.
 */
package app.controls;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.exoplayer2.ui.R$string;

import java.util.Locale;

import util.MimeTypeUtil;
import util.Util2;

public final class TrackLabelProvider implements TrackNameProvider {

  public final Resources resources;

  
  public TrackLabelProvider(Resources resources) {
    // getClass() throws NullPointerException on null, so a null Resources fails here rather than
    // at first use.
    resources.getClass();
    this.resources = resources;
  }

  
  @Override
  public String getTrackName(com.google.android.exoplayer2.m_2 format) {
    // When the MIME lookup yields -1, the type is inferred below from codecs first, then from the
    // r, s, z and A fields.
    int trackType = MimeTypeUtil.getTrackType(format.m);
    if (trackType == -1) {
      String codecs = format.j;
      String mimeType = null;
      if (codecs != null) {
        // Codec strings are comma separated.
        String[] codecList =
            TextUtils.isEmpty(codecs) ? new String[0] : codecs.trim().split("(\\s*,\\s*)", -1);
        for (String codec : codecList) {
          String codecMimeType = MimeTypeUtil.getMediaMimeType(codec);
          if (codecMimeType != null
              && MimeTypeUtil.isVideo(codecMimeType)) {
            mimeType = codecMimeType;
            break;
          }
        }
      }
      // A video codec wins over an audio one; the list is scanned again for audio only when no
      // video codec was found.
      if (mimeType == null) {
        if (format.j != null) {
          String[] codecList =
              TextUtils.isEmpty(format.j) ? new String[0] : format.j.trim().split("(\\s*,\\s*)", -1);
          for (String codec : codecList) {
            String codecMimeType = MimeTypeUtil.getMediaMimeType(codec);
            if (codecMimeType != null
                && MimeTypeUtil.isAudio(codecMimeType)) {
              mimeType = codecMimeType;
              break;
            }
          }
        }
        // 1 is the audio track type, 2 the video track type.
        if (mimeType != null) {
          trackType = 1;
        } else if (format.r != -1 || format.s != -1) {
          trackType = 2;
        } else if (format.z != -1 || format.A != -1) {
          trackType = 1;
        }
      } else {
        trackType = 2;
      }
    }

    String trackName;
    // A video label joins roles, r x s when both are known, and bitrate; a missing piece is simply
    // left out.
    if (trackType == 2) {
      trackName =
          joinWithSeparator(
              buildRoleFlagsLabel(format),
              format.r != -1 && format.s != -1
                  ? resources.getString(R$string.exo_track_resolution, format.r, format.s)
                  : "",
              buildBitrateLabel(format));
    } else if (trackType == 1) {
      String languageLabel = buildLanguageLabel(format);
      String channelLabel = "";
      int channelCount = format.z;
      // One channel is mono and two stereo; 6 and 7 both read as 5.1, 8 as 7.1, and 3 to 5 or more
      // than 8 get the generic surround label.
      if (channelCount != -1 && channelCount >= 1) {
        switch (channelCount) {
          case 1:
            channelLabel = resources.getString(R$string.exo_track_mono);
            break;
          case 2:
            channelLabel = resources.getString(R$string.exo_track_stereo);
            break;
          case 6:
          case 7:
            channelLabel = resources.getString(R$string.exo_track_surround_5_point_1);
            break;
          case 8:
            channelLabel = resources.getString(R$string.exo_track_surround_7_point_1);
            break;
          default:
            channelLabel = resources.getString(R$string.exo_track_surround);
            break;
        }
      }
      trackName =
          joinWithSeparator(
              languageLabel,
              channelLabel,
              buildBitrateLabel(format));
    } else {
      // Any other track type gets only the language and role label.
      trackName = buildLanguageLabel(format);
    }

    // An empty label falls back to the localized unknown-track string.
    return trackName.length() == 0 ? resources.getString(R$string.exo_track_unknown)
        : trackName;
  }

  
  /**
   * Turns the language tag into its display name in the default display locale with the first
   * letter upper-cased, e.g. "fr" shown in English becomes "French"; empty tags and "und" are
   * skipped.
   */
  public String buildLanguageLabel(com.google.android.exoplayer2.m_2 format) {
    String languageLabel = "";
    if (!TextUtils.isEmpty(format.d) && !"und".equals(format.d)) {
      Locale language =
          Util2.SDK_INT >= 21 ? Locale.forLanguageTag(format.d) : new Locale(format.d);
      Locale displayLocale = Util2.getDefaultDisplayLocale();
      String languageName = language.getDisplayName(displayLocale);
      if (!TextUtils.isEmpty(languageName)) {
        try {
          // The first code point is used rather than the first char, so a surrogate pair is not
          // split.
          int firstCodePointLen = languageName.offsetByCodePoints(0, 1);
          String firstCodePoint = languageName.substring(0, firstCodePointLen);
          String remainingCodePoints = languageName.substring(firstCodePointLen);
          languageName = firstCodePoint.toUpperCase(displayLocale) + remainingCodePoints;
        } catch (IndexOutOfBoundsException ignored) {
          // Do nothing.
        }
        languageLabel = languageName;
      }
    }
    String result = joinWithSeparator(languageLabel, buildRoleFlagsLabel(format));
    // With no language or role text, the format's c field is returned if set, otherwise an empty
    // string.
    return TextUtils.isEmpty(result)
        ? (!TextUtils.isEmpty(format.c) ? format.c : "")
        : result;
  }

  
  public String buildBitrateLabel(com.google.android.exoplayer2.m_2 format) {
    // Bits per second become megabits, e.g. 2500000 is passed as 2.5; -1 means unknown and yields
    // an empty string.
    return format.i == -1
        ? ""
        : resources.getString(R$string.exo_track_bitrate, format.i / 1000000f);
  }

  
  public String buildRoleFlagsLabel(com.google.android.exoplayer2.m_2 format) {
    String trackRolesString = "";
    // Bits 2, 4 and 8 add alternate, supplementary and commentary, and either bit of 0x440 adds
    // closed captions; several roles are listed in that order.
    if ((format.f & 2) != 0) {
      trackRolesString = resources.getString(R$string.exo_track_role_alternate);
    }
    if ((format.f & 4) != 0) {
      trackRolesString =
          joinWithSeparator(
              trackRolesString, resources.getString(R$string.exo_track_role_supplementary));
    }
    if ((format.f & 8) != 0) {
      trackRolesString =
          joinWithSeparator(
              trackRolesString, resources.getString(R$string.exo_track_role_commentary));
    }
    if ((format.f & 0x440) != 0) {
      trackRolesString =
          joinWithSeparator(
              trackRolesString, resources.getString(R$string.exo_track_role_closed_captions));
    }
    return trackRolesString;
  }

  
  /**
   * Skips empty items and nests each further item into the exo_item_list pattern, so ("a", "",
   * "b") applies the pattern to a and b; all-empty input gives an empty string, and a null item
   * throws NullPointerException.
   */
  public String joinWithSeparator(String... items) {
    String itemList = "";
    for (String item : items) {
      if (item.length() > 0) {
        itemList =
            TextUtils.isEmpty(itemList)
                ? item
                : resources.getString(R$string.exo_item_list, itemList, item);
      }
    }
    return itemList;
  }
}
