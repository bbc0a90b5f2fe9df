/*
 * Coroutine body that, once started, calls registerCodeListener on the view model's
 * passwordLessAuth and then finishes with Unit without suspending. create builds a fresh instance
 * bound to the same view model, and invoke chains create with invokeSuspend, so each start runs on
 * its own instance.
 */
package auth.login;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.sylevex.ui.auth.login.LoginViewModel$registerPasswordLessCodeListener$1", f = "LoginViewModel.kt", l = {}, m = "invokeSuspend")
public final class RegisterPasswordLessCodeListener extends SuspendLambda implements Function2 {
  public final LoginViewModel viewModel;

  public RegisterPasswordLessCodeListener(LoginViewModel viewModel,
      Continuation<? super RegisterPasswordLessCodeListener> completion) {
    super(2, (Continuation) completion);
    this.viewModel = viewModel;
  }

  @Override
  public Continuation<Unit> create(Object value, Continuation<?> completion) {
    return (Continuation<Unit>) (Continuation) new RegisterPasswordLessCodeListener(viewModel, (Continuation) completion);
  }

  @Override
  public Object invoke(Object scope, Object continuation) {
    return ((RegisterPasswordLessCodeListener) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public Object invokeSuspend(Object result) {
    Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows a failed resume result, so the listener is registered only after a successful
    // start.
    ResultKt.throwOnFailure(result);
    viewModel.passwordLessAuth.registerCodeListener();
    return Unit.INSTANCE;
  }
}
