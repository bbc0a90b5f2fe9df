/*
 * Rebuilds a GoogleSignInAccount from SafeParcelable parcel data. The header gives the end
 * position, then tagged fields are read in any order until that point, each stored by its id, with
 * unknown ids skipped. The position must land exactly on the end before all twelve values go to
 * the constructor. newArray backs typed array creation.
 */
package signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class SignInAccountCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the position where this object's data ends; a bad
        // header throws.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList scopes = null;
        String stringField2 = null;
        String stringField3 = null;
        String stringField4 = null;
        String stringField5 = null;
        Uri uri = null;
        String stringField7 = null;
        String stringField9 = null;
        String stringField11 = null;
        String stringField12 = null;
        // Fields absent from the parcel keep these null or zero defaults.
        int intField1 = 0;
        long longField8 = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The cast keeps the low 16 bits of the field header, which hold the field id.
            switch ((char) readInt) {
                case 1:
                    intField1 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    stringField2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    stringField3 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    stringField4 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    stringField5 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    uri = SafeParcelReader.createParcelable(parcel, readInt, Uri.CREATOR);
                    break;
                case 7:
                    stringField7 = SafeParcelReader.createString(parcel, readInt);
                    break;
                // The char escapes stand for ids 8, 9, 10 and 12.
                case '\b':
                    longField8 = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case '\t':
                    stringField9 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case '\n':
                    Parcelable.Creator<Scope> creator = Scope.CREATOR;
                    // A zero size means the list was written as absent, so scopes stays null.
                    int size = SafeParcelReader.readSize(parcel, readInt);
                    int dataPosition = parcel.dataPosition();
                    if (size != 0) {
                        scopes = parcel.createTypedArrayList(creator);
                        // Jumps to the field's end by its declared size, however many bytes
                        // reading the list consumed.
                        parcel.setDataPosition(dataPosition + size);
                        break;
                    } else {
                        scopes = null;
                        break;
                    }
                case 11:
                    stringField11 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case '\f':
                    stringField12 = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    // Unknown ids are skipped by their size, so extra fields from a newer writer
                    // still parse.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if reading overshot or stopped short of the end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInAccount(intField1, stringField2, stringField3, stringField4, stringField5, uri, stringField7, longField8, stringField9, scopes, stringField11, stringField12);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new GoogleSignInAccount[size];
    }
}
