package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.annotation.CheckForNull;

/**
 * Keeps the {@code n} least elements of a stream, ordered by the given comparator.
 *
 * Elements are collected into a buffer of size 2N; when it fills up, quickselect
 * partitioning prunes it back to the N least elements.
 */
public final class TopNCollector<T> {

    public final int maxSize;
    public final Comparator<? super T> comparator;
    public final T[] buffer;
    public int size;
    @CheckForNull public T threshold;

    public TopNCollector(Comparator<? super T> comparator, int n) {
        this.comparator = Checks.checkNotNull(comparator, StringDecoder._se_v1("").intern());
        this.maxSize = n;
        Checks.checkArgument(n >= 0, StringDecoder._se_v1("").intern(),n);
        Checks.checkArgument(n <= Integer.MAX_VALUE / 2, StringDecoder._se_v1("").intern(), n);
        this.buffer = (T[]) new Object[IntArithmetic.saturatedMultiply(n, 2)];
        this.size = 0;
        this.threshold = null;
    }

    public static <T> TopNCollector<T> create(int n, Comparator<? super T> c) {
        return new TopNCollector<T>(c, n);
    }

    public void add(T elem) {
        final int maxSize = this.maxSize;
        if (maxSize == 0) {
            return;
        } else if (size == 0) { // initialize to the first element
            buffer[0] = elem;
            this.threshold = elem;
            size = 1;
        } else if (size < maxSize) {
            // there's room for this element, so we simply add it
            buffer[size++] = elem;
            // then, re-examine whether this element is now the greatest found so far
            if (comparator.compare(elem, Nullness.castNonNull(this.threshold)) > 0) {
                this.threshold = elem;
            }
        } else {
            // no room.  if it's less than the current threshold, we add it
            if (comparator.compare(elem, Nullness.castNonNull(this.threshold)) < 0) {
                buffer[size++] = elem;
                if (size == 2 * maxSize) {
                    // the buffer is now full.  we should use quickselect to reduce it to
                    // N elements
                    pruneToCapacity();
                }
            }
        }
    }

    public void addAll(Iterator<? extends T> elements) {
        while (elements.hasNext()) {
            add(elements.next());
        }
    }

    /**
     * Partitions the contents of the buffer on pivotValue such that
     * elements to the left are less than or equal to pivotValue, and
     * elements to the right are greater than or equal to pivotValue. 
     * Returns the index into buffer of the pivot element.
     */
    public final int partition(int left, int right, int pivotIndex) {
        T pivotValue = Nullness.castNonNull(buffer[pivotIndex]);
        buffer[pivotIndex] = buffer[right]; // Move pivot to end
        int pivotNewIndex = left;
        for (int i = left; i < right; i++) {
            if (comparator.compare(Nullness.castNonNull(buffer[i]), pivotValue) < 0) {
                swap(pivotNewIndex, i);
                pivotNewIndex++;
            }
        }
        buffer[right] = buffer[pivotNewIndex];
        buffer[pivotNewIndex] = pivotValue;
        return pivotNewIndex;
    }

    public final void swap(int i, int j) {
        T tmp = buffer[i];
        buffer[i] = buffer[j];
        buffer[j] = tmp;
    }

    /**
     * Returns the kept elements, sorted by the comparator.
     */
    public List<T> getTopK() {
        Arrays.sort(buffer,0,size,comparator);
        if(size > maxSize) {
            Arrays.fill(buffer,maxSize, buffer.length, null); // release references beyond the kept elements
            size = maxSize;
            threshold = buffer[maxSize-1];
        }
        return Collections.unmodifiableList(Arrays.asList(Arrays.copyOf(buffer,size)));
      }

    public final void pruneToCapacity() {
        int left = 0;
        int right = 2 * maxSize - 1;
        int iterations = 0;
        int maxIterations = IntArithmetic.log2(right - left, RoundingMode.CEILING) * 3;
        int minThresholdPosition = 0;

        while (left < right) {
            int pivotIndex = (left + right + 1) >>> 1;
            pivotIndex = partition(left, right, pivotIndex);
            if (pivotIndex > maxSize) {
                right = pivotIndex - 1;
            } else if (pivotIndex < maxSize) {
                left = Math.max(pivotIndex, left + 1);
                minThresholdPosition = pivotIndex;
            } else {
                break;
            }
            iterations++;
            if (iterations >= maxIterations) {
                // too many partitioning rounds; sort the remaining range instead
                Arrays.sort(buffer, left, right + 1, comparator);
                break;
            }
        }
        size = maxSize;
        threshold = Nullness.castNonNull(buffer[minThresholdPosition]);
        for (int i = minThresholdPosition + 1; i < maxSize; i++) {
            if (comparator.compare(Nullness.castNonNull(buffer[i]), Nullness.castNonNull(threshold)) > 0) {
                threshold = buffer[i];
            }
        }
    }
}
