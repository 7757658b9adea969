/*
 * Checks bundled library code directly, without any app screen. It covers the app's PDF417 writer
 * and reader round trip, coroutine start helpers, a binder stub's asInterface, parcel creators for
 * place data, data holder rows and the saved sign-in account store. Each test builds its input
 * with the real library tools, such as SafeParcelWriter, DataHolder.builder and a ZXing binarizer,
 * then compares what the app classes read back.
 */
package com.gallavik.freebarcodegenerator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ContentValues;
import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.places.internal.zzau;
import com.google.android.gms.location.places.internal.zzb;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.pdf417.encoder.Dimensions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import app.barcode.Pdf417Reader;
import app.barcode.Pdf417Writer;
import app.coroutines.ResumeKt;
import app.coroutines.UndispatchedKt;
import app.customtabs.trusted.TrustedWebActivityCallback;
import app.places.IntPairCreator;
import app.places.PlaceCreator;
import app.places.PlaceDataRow;
import app.places.PlacePhotoRow;
import app.signin.SignInAccountStore;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.internal.ScopeCoroutine;

@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
    @Test
    public void pdf417WriterEncodesWhatTheReaderReadsBack() throws Exception {
        // Encodes the text into a 400 by 200 bit matrix.
        BitMatrix matrix = new Pdf417Writer().encode("PDF417 round trip", BarcodeFormat.PDF_417, 400, 200);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++)
            for (int x = 0; x < matrix.getWidth(); x++)
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        // HybridBinarizer turns the pixels back into bits that the reader can scan.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(matrix.getWidth(), matrix.getHeight(), pixels)));
        assertEquals("PDF417 round trip", new Pdf417Reader().decode(image).getText());

        // With dimension hints and a zero size, the app writer must produce the same matrix as
        // ZXing's own PDF417Writer.
        Map<EncodeHintType, Object> hints = Collections.singletonMap(EncodeHintType.PDF417_DIMENSIONS, new Dimensions(5, 5, 3, 90));
        assertEquals(new PDF417Writer().encode("sized", BarcodeFormat.PDF_417, 0, 0, hints),
                new Pdf417Writer().encode("sized", BarcodeFormat.PDF_417, 0, 0, hints));
    }

    /** A completion that keeps what it is resumed with. */
    private static class Completion implements Continuation<Object> {
        /**
         * Holds whatever resumeWith received; since none of these blocks suspends, this is the
         * block's return value.
         */
        Object result;

        @Override
        public CoroutineContext getContext() {
            // The empty context has no dispatcher, so results arrive before the start call
            // returns, which the asserts right after it rely on.
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            this.result = result;
        }
    }

    @Test
    public void coroutineStartersRunTheBlockAndDeliverItsResult() {
        Completion cancellable = new Completion();
        // Each lambda acts as a suspend block with a receiver and returns without suspending, so
        // its value goes straight to the completion.
        ResumeKt.startCoroutineCancellable((String receiver, Continuation<? super Object> c) -> receiver + "!", "started", cancellable, null);
        assertEquals("started!", cancellable.result);

        Completion undispatched = new Completion();
        UndispatchedKt.startUndispatched((String receiver, Continuation<? super Object> c) -> receiver.length(), "four", undispatched);
        assertEquals(4, undispatched.result);

        ScopeCoroutine<Object> scope = new ScopeCoroutine<>(EmptyCoroutineContext.INSTANCE, new Completion());
        // runUndispatched returns the block's value directly instead of delivering it through a
        // completion.
        assertEquals("run", UndispatchedKt.runUndispatched(scope, "run", (String receiver, Continuation<? super Object> c) -> receiver));
    }

    @Test
    public void trustedWebCallbackStubGivesLocalObjectOrProxy() {
        // The local stub answers asBinder with itself, so asInterface must hand back the same
        // object.
        TrustedWebActivityCallback.Stub local = new TrustedWebActivityCallback.Stub() {
            @Override
            public android.os.IBinder asBinder() {
                return this;
            }
        };
        assertSame(local, TrustedWebActivityCallback.Stub.asInterface(local));
        Binder remote = new Binder();
        // A plain Binder is not a local stub, so asInterface wraps it in a proxy whose asBinder
        // returns that binder.
        assertSame(remote, TrustedWebActivityCallback.Stub.asInterface(remote).asBinder());
        assertNull(TrustedWebActivityCallback.Stub.asInterface(null));
    }

    @Test
    public void placeCreatorsReadBackWhatWasWritten() {
        Parcel parcel = Parcel.obtain();
        // Ids 1, 4, 5 and 7 are written; the assert expects null for the unwritten strings, 0 in
        // field6 and 42 in field7, and the 99 at id 5 in none of the checked fields.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, "a", false);
        SafeParcelWriter.writeString(parcel, 4, "d", false);
        SafeParcelWriter.writeInt(parcel, 5, 99);
        SafeParcelWriter.writeInt(parcel, 7, 42);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // Rewinding to the start lets the creator read from the object header.
        parcel.setDataPosition(0);
        zzau place = (zzau) new PlaceCreator().createFromParcel(parcel);
        assertArrayEquals(new Object[]{"a", null, null, "d", 0, 42}, new Object[]{place.field1, place.field2, place.field3, place.field4, place.field6, place.field7});

        parcel = Parcel.obtain();
        header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, 8);
        // Ids are written out of order, so the creator must match fields by id rather than by
        // position.
        SafeParcelWriter.writeInt(parcel, 1, 3);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        zzb pair = (zzb) new IntPairCreator().createFromParcel(parcel);
        assertEquals(3, pair.first);
        assertEquals(8, pair.second);
    }

    @Test
    public void placeRowsReadFromADataHolder() {
        ContentValues values = new ContentValues();
        values.put("photo_fife_url", "https://example.com/photo");
        values.put("name", "Harbour");
        // One row holding both columns; build(0) sets status code 0.
        DataHolder holder = DataHolder.builder(new String[]{"photo_fife_url", "name"}).withRow(values).build(0);
        assertTrue(new PlacePhotoRow(holder, 0) instanceof com.google.android.gms.location.places.PlacePhotoMetadata);
        // An anonymous subclass exposes getString to read the name column.
        assertEquals("Harbour", new PlaceDataRow(holder, 0) {
            String name() {
                return getString("name");
            }
        }.name());
        try {
            // The photo row requires its column, so a holder with only name is rejected with
            // IllegalArgumentException.
            new PlacePhotoRow(DataHolder.builder(new String[]{"name"}).withRow(values).build(0), 0);
            throw new AssertionError("a holder without the photo column is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void signInStoreReadsBackTheSavedAccount() {
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("ann@example.com", "com.google"));
        // Nothing has been saved yet, so the store returns null.
        assertNull(SignInAccountStore.getInstance(RuntimeEnvironment.getApplication()).getSavedAccount());
        // An account saved through the library's Storage must be visible through the app's store.
        Storage.getInstance(RuntimeEnvironment.getApplication()).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN);
        assertEquals("ann@example.com", SignInAccountStore.getInstance(RuntimeEnvironment.getApplication()).getSavedAccount().getEmail());
    }
}
