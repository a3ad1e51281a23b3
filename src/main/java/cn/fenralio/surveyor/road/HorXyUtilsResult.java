/*
 * Wraps the outcome of an operation as a Result that carries a FailureState or a SuccessState,
 * with the factory methods error, insert and success building each shape. A failure holds either a
 * SolraVoResult made from an error code or a deferred action. That action, when run, yields an
 * InsertResult with a list position and a toast flag. A success holds an optional
 * ShouldUpdateHorList position and two toast flags.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solravo.error.SolraVoResult;
import com.solravo.utils.IRunnable;

@Keep
public class HorXyUtilsResult {
    /**
     * Each constructor sets one state and nulls the other, so at most one is non-null. Passing
     * null leaves both null, so callers checking which state is set must allow for that.
     */
    public static class Result {
        @Nullable
        public final FailureState failureState;

        @Nullable
        public final SuccessState successState;

        /**
         * The two overloads both take a single nullable argument, so a bare `new Result(null)`
         * does not compile without a cast to pick one.
         */
        public Result(@Nullable final HorXyUtilsResult.SuccessState successState) {
            this.successState = successState;
            failureState = null;
        }

        public Result(@Nullable final HorXyUtilsResult.FailureState failureState) {
            successState = null;
            this.failureState = failureState;
        }
    }

    @NonNull
    public static Result error(final int errorCode) {
        // The error code becomes the SolraVoResult and insertAction stays null, which is the
        // reverse of what insert builds.
        return new Result(new HorXyUtilsResult.FailureState(SolraVoResult.error(errorCode), null));
    }

    @NonNull
    public static Result insert(final IRunnable<HorXyUtilsResult.FailureState.InsertResult> action) {
        // Failure that carries an action instead of an error, so solraVoResult is null. Callers
        // tell the two kinds apart by which field is non-null.
        return new Result(new HorXyUtilsResult.FailureState(null, action));
    }

    @NonNull
    public static Result success(
            @Nullable final HorXyUtilsResult.ShouldUpdateHorList shouldUpdateHorList,
            final boolean showCurveRotateOver360PleaseCheckToast,
            final boolean showInsertSuccessToast
    ) {
        // All three arguments are stored as given; a null shouldUpdateHorList is allowed here.
        return new Result(
                new HorXyUtilsResult.SuccessState(
                        shouldUpdateHorList,
                        showCurveRotateOver360PleaseCheckToast,
                        showInsertSuccessToast
                )
        );
    }

    /**
     * Neither field is checked, so both can be null when the constructor is called directly rather
     * than through error or insert.
     */
    public static class FailureState {
        @Nullable
        public final SolraVoResult solraVoResult;

        @Nullable
        public final IRunnable<InsertResult> insertAction;

        public FailureState(
                @Nullable final SolraVoResult solraVoResult,
                @Nullable final IRunnable<InsertResult> insertAction
        ) {
            this.solraVoResult = solraVoResult;
            this.insertAction = insertAction;
        }

        /**
         * Value the insert action hands back. Unlike SuccessState its position is non-null and it
         * has no insert-toast flag.
         */
        public static class InsertResult {
            @NonNull
            public final ShouldUpdateHorList shouldUpdateHorList;
            public final boolean showCurveRotateOver360PleaseCheckToast;

            public InsertResult(
                    @NonNull final ShouldUpdateHorList shouldUpdateHorList,
                    final boolean showCurveRotateOver360PleaseCheckToast
            ) {
                this.shouldUpdateHorList = shouldUpdateHorList;
                this.showCurveRotateOver360PleaseCheckToast = showCurveRotateOver360PleaseCheckToast;
            }
        }
    }

    /**
     * The two flags and the nullable position are stored unchanged.
     */
    public static class SuccessState {
        public final boolean showCurveRotateOver360PleaseCheckToast;
        public final boolean showInsertSuccessToast;

        @Nullable
        public final ShouldUpdateHorList shouldUpdateHorList;

        public SuccessState(
                @Nullable final ShouldUpdateHorList shouldUpdateHorList,
                final boolean showCurveRotateOver360PleaseCheckToast,
                final boolean showInsertSuccessToast
        ) {
            this.shouldUpdateHorList = shouldUpdateHorList;
            this.showCurveRotateOver360PleaseCheckToast = showCurveRotateOver360PleaseCheckToast;
            this.showInsertSuccessToast = showInsertSuccessToast;
        }
    }

    /**
     * Holds a single int with no range check; whether it fits a list is left to whoever reads it.
     */
    public static class ShouldUpdateHorList {
        public final int position;

        public ShouldUpdateHorList(final int position) {
            this.position = position;
        }
    }
}
