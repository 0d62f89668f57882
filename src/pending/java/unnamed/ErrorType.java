/*
 * Describes an error type for a kind and its arguments. Its text is the kind's messageFormat
 * filled with those arguments and wrapped as "[Error type: ...]". It reports ErrorScope.errorClass
 * as its type and has no parameters or annotations.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ErrorType implements TypeDescriptor {
	public final ErrorKind errorType;
	public final String[] args;
	public final String message;

	public ErrorType(ErrorKind errorType, String... args) {
		this.errorType = errorType;
		this.args = args;
		Object[] formatArgs = Arrays.copyOf(args, args.length);
		// With a format "Unresolved %s" and args ["Foo"], the message is "[Error type: Unresolved
		// Foo]"; too few args makes String.format throw.
		this.message = String.format("[Error type: %s]", new Object[]{String.format(errorType.messageFormat, Arrays.copyOf(formatArgs, formatArgs.length))});
	}

	@Override
	public final ClassifierInfo getType() {
		ErrorScope.INSTANCE.getClass();
		return ErrorScope.errorClass;
	}

	@Override
	public final Collection getParameters() {
		return (Collection)EmptyList2.INSTANCE;
	}

	@Override
	public final boolean isError() {
		return false;
	}

	@Override
	public final List getAnnotations() {
		return (List)EmptyList2.INSTANCE;
	}

	@Override
	public final BuiltinsProvider getContainer() {
		return DefaultBuiltinsProvider.INSTANCE;
	}

	@Override
	public final String toString() {
		return this.message;
	}
}
