// Stand-in for room-rxjava2's RxRoom, which the registry doesn't serve: the generated DAOs' Flowables.
package androidx.room;

import androidx.annotation.NonNull;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;
import java.util.concurrent.Callable;

public final class RxRoom {
    private RxRoom() {
    }

    /**
     * Runs the query when subscribed and again each time one of the tables changes, one run after
     * the other on Room's query executor (its transaction executor when inTransaction). A query
     * that gives null emits nothing.
     */
    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
            final String[] tableNames, final Callable<T> callable) {
        final Scheduler scheduler = Schedulers.from(inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor());
        return Flowable.<T>create(emitter -> {
            final Scheduler.Worker worker = scheduler.createWorker();
            final Runnable query = () -> {
                try {
                    T value = callable.call();
                    if (value != null && !emitter.isCancelled()) {
                        emitter.onNext(value);
                    }
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            };
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    worker.schedule(query);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> {
                database.getInvalidationTracker().removeObserver(observer);
                worker.dispose();
            });
            worker.schedule(query);
        }, BackpressureStrategy.LATEST).subscribeOn(scheduler);
    }
}
