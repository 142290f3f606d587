/*
 * Rebuilds a_2 objects from a Parcel. It reads tagged fields while the parcel position stays below
 * the bound k, then passes the fields to the a_2 constructor. newArray makes arrays of the same
 * type.
 */
package com.google.android.gms.common.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class b
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    int k = com.google.android.gms.common.internal.safeparcel.b.a(paramParcel);
    int i = 0;
    Uri localUri = null;
    int j = 0;
    int m = 0;
    while (paramParcel.dataPosition() < k)
    {
      int n = paramParcel.readInt();
      // The low 16 bits of each header int choose the field. Ids 1, 3 and 4 fill ints, id 2 fills
      // a Uri read through Uri.CREATOR, and any other id goes to the default branch.
      switch (0xFFFF & n)
      {
      default: 
        com.google.android.gms.common.internal.safeparcel.b.b(paramParcel, n);
        break;
      case 1: 
        m = com.google.android.gms.common.internal.safeparcel.b.e(paramParcel, n);
        break;
      case 2: 
        localUri = (Uri)com.google.android.gms.common.internal.safeparcel.b.a(paramParcel, n, Uri.CREATOR);
        break;
      case 3: 
        j = com.google.android.gms.common.internal.safeparcel.b.e(paramParcel, n);
        break;
      case 4: 
        i = com.google.android.gms.common.internal.safeparcel.b.e(paramParcel, n);
      }
    }
    com.google.android.gms.common.internal.safeparcel.b.v(paramParcel, k);
    // Fields go to the constructor in id order 1, 2, 3, 4, and a field that never arrived stays 0
    // or null.
    return new a_2(m, localUri, j, i);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new a_2[paramInt];
  }
}
