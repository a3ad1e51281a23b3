/*
 * Checks the LiveData holders and observer bases that decide what reaches observers. One holder
 * publishes only when its current id names one of its records, one withholds values while a switch
 * is off and hands over only the latest when it turns on, and one drops its old source on each
 * refresh. The four observer bases share one MutableLiveData, so each setValue shows what each of
 * them lets through.
 */
package com.solravo.livedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import com.solravo.data.cache.AbstractCachedObserver;
import com.solravo.lifecycle.FilterSameObserver;
import com.solravo.lifecycle.OnceObserver;
import com.solravo.lifecycle.SmartObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class LiveDataHelpersTest {

    /**
     * A bare LifecycleOwner whose registry the tests drive directly, with no activity or fragment.
     */
    private static final class Owner implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    private static LifecycleOwner resumedOwner() {
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        return owner;
    }

    @Test
    public void holdersPublishOnlyWhatIsValidAndOpen() {
        CurrentMutableLiveData<String> current = new CurrentMutableLiveData<String>() {
            @Override
            protected String idOf(String record) {
                return record;
            }
        };
        List<String> seen = new ArrayList<>();
        // Each publish logs currentId followed by the record list; neither setRecords alone nor
        // the unknown id c publishes anything, so only b gives an entry.
        current.observeForever(d -> seen.add(d.currentId + d.records));
        current.setRecords(Arrays.asList("a", "b"));
        current.setCurrentJobId("c");
        current.setCurrentJobId("b");
        assertEquals(Arrays.asList("b[a, b]"), seen);

        // One-element array so the lambda can hand out the listener the factory gives it.
        SwitchMutableLiveData.ISwitchListener[] sw = new SwitchMutableLiveData.ISwitchListener[1];
        SwitchMutableLiveData<Integer> gated = SwitchMutableLiveData.newInstance(l -> sw[0] = l);
        List<Integer> got = new ArrayList<>();
        gated.observeForever(got::add);
        sw[0].onSwitchChanged(false);
        gated.setValue(1);
        gated.setValue(2);
        assertTrue(got.isEmpty());
        // Only the latest value, 2, is delivered; 1 was overwritten while gated.
        sw[0].onSwitchChanged(true);
        assertEquals(Arrays.asList(2), got);

        LifecycleOwner owner = resumedOwner();
        AutoRefreshLiveData<Integer> auto = new AutoRefreshLiveData<>();
        MutableLiveData<Integer> first = new MutableLiveData<>();
        auto.refresh(owner, () -> first).observe(owner, got::add);
        // Refreshing again detaches the first source, so it is left with no observers.
        auto.refresh(owner, MutableLiveData::new);
        assertFalse(first.hasObservers());
    }

    @Test
    public void observersFilterWhatTheyPassOn() {
        MutableLiveData<Integer> ld = new MutableLiveData<>();
        List<String> log = new ArrayList<>();
        ld.observeForever(new OnceObserver<Integer>() {
            @Override
            protected void onGet(Integer t) {
                log.add("once" + t);
            }
        });
        ld.observeForever(new FilterSameObserver<Integer>() {
            @Override
            protected boolean isSame(Integer last, Integer current) {
                return Objects.equals(last, current);
            }

            @Override
            public void onDataChanged(Integer t) {
                log.add("changed" + t);
            }
        });
        ld.observeForever(new AbstractCachedObserver<Integer>() {
            @Override
            public void onChanged(boolean first, Integer t) {
                log.add(first ? "first" + t : "later" + t);
            }
        });
        // Returning true for 1 ends this observer: it logs smart1 and nothing after.
        new SmartObserver<Integer>() {
            @Override
            protected boolean onGet(Integer t) {
                log.add("smart" + t);
                return t == 1;
            }
        }.monitor(ld, resumedOwner());
        ld.setValue(1);
        // Second 1: the once observer is spent, the same-value filter skips it, and only the
        // cached observer logs later1.
        ld.setValue(1);
        // 2 passes the filter and reaches the cached observer; the smart observer stays silent.
        ld.setValue(2);
        assertEquals(Arrays.asList("once1", "changed1", "first1", "smart1", "later1", "changed2", "later2"), log);
    }
}
