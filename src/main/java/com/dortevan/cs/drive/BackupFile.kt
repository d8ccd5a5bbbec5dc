/*
 * Describes one backup held on the drive: an id, a name made of a display name, a model name and
 * an id segment joined by " - ", a modified time, a size and optional raw contents. The name
 * accessors split that string. The display properties format the modified time in the device
 * locale. Equality and hashing compare the contents by value.
 */
package com.dortevan.cs.drive

import org.joda.time.DateTime
import java.text.DateFormat
import com.dortevan.android.core.logger.Logger

data class BackupFile(var id: String, var name: String, var modifiedTime: DateTime = DateTime.now(), var size: Int = 0, var contents: ByteArray? = null)
{
    /**
     * Given a name such as "Phone - Pixel - abc123.json", the segment is "abc123". A segment
     * longer than six characters is only logged and is still compared.
     */
    fun matchedAndroidId(androidId: String): Boolean
    {
        // The id is the part after the last " - ", up to the first "."
        val androidName: String = name.substringAfterLast(" - ").substringBefore(".")

        if(androidName.length > 6)
        {
            Logger.e("WRONG SIZE FOR ID")
        }

        return androidName == androidId
    }

    fun getDisplayName(): String
    {
        // Drops the last two segments, so "Phone - Pixel - abc123.json" gives "Phone". A name with
        // no separator is returned whole.
        return name.substringBeforeLast(" - ").substringBeforeLast(" - ")
    }

    fun getModelName(): String
    {
        // For the same example this drops the last segment and keeps "Pixel".
        return name.substringBeforeLast(" - ").substringAfterLast(" - ")
    }

    val displayDate: String get()
    {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(modifiedTime.toDate())
    }

    val displayTime: String get()
    {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(modifiedTime.toDate())
    }

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BackupFile

        if (id != other.id) return false
        if (name != other.name) return false
        if (modifiedTime != other.modifiedTime) return false
        if (size != other.size) return false
        // Arrays are compared by content here, while the data-class default would compare them by
        // reference. hashCode uses contentHashCode to stay consistent with this.
        if (contents != null)
        {
            if (other.contents == null) return false
            if (!contents.contentEquals(other.contents)) return false
        }
        else if (other.contents != null) return false

        return true
    }

    override fun hashCode(): Int
    {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + modifiedTime.hashCode()
        result = 31 * result + size
        result = 31 * result + (contents?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String = "id=$id, name=$name, modified=$modifiedTime"
}
