/*
 * Immutable pairing of okhttp3's pinner with an optional chain cleaner; withChainCleaner builds a
 * new instance only when the cleaner actually changes.
 */
package unnamed;

import java.util.Objects;

import javax.annotation.Nullable;

import okhttp3.internal.tls.CertificateChainCleaner;

/**
 * okhttp3's {@link okhttp3.CertificatePinner} together with the cleaner used on peer chains before pins are checked.
 */
public final class CertificatePinner {
    /**
     * The default instance: okhttp3's default pinner with no cleaner.
     */
    public static final CertificatePinner DEFAULT = new CertificatePinner(okhttp3.CertificatePinner.DEFAULT, null);

    final okhttp3.CertificatePinner pinner;
    final @Nullable
    CertificateChainCleaner certificateChainCleaner;

    CertificatePinner(okhttp3.CertificatePinner pinner, @Nullable CertificateChainCleaner certificateChainCleaner) {
        this.pinner = pinner;
        this.certificateChainCleaner = certificateChainCleaner;
    }

    CertificatePinner withChainCleaner(@Nullable CertificateChainCleaner certificateChainCleaner) {
        // Objects.equals treats two nulls as equal, so passing null to DEFAULT returns DEFAULT
        // itself; for non-null cleaners, the cleaner's own equals decides.
        return Objects.equals(this.certificateChainCleaner, certificateChainCleaner)
                ? this
                : new CertificatePinner(pinner, certificateChainCleaner);
    }
}
