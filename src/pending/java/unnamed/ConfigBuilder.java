/*
 * Builds ConfigMessage values with three optional fields (mode, filter, limit), whose presence is
 * tracked in bits as 1, 2 and 4. Use create() to get the defaults. buildPartial copies the fields
 * and presence bits into a new message, and mergeFrom(ConfigMessage) copies only the fields whose
 * bit is set in the source. Parsing from a MessageReader goes through the ConfigMessage
 * constructor and merges the result into this builder.
 */
package unnamed;

public final class ConfigBuilder extends MessageBuilderBase implements MessageAccessor {
	public int bits;
	public ConfigMode mode;
	public FilterMessage filter;
	public int limit;

	public static ConfigBuilder create() {
		ConfigBuilder builder = new ConfigBuilder();
		builder.mode = ConfigMode.INV;
		builder.filter = FilterMessage.DEFAULT_INSTANCE;
		return builder;
	}

	@Override
	public final BuiltMessage build() {
		ConfigMessage message = this.buildPartial();
		if (!message.isInitialized()) {
			// build differs from buildPartial only in rejecting a message whose isInitialized
			// check fails.
			throw new IllegalStateWrapper();
		} else {
			return message;
		}
	}

	@Override
	public final MessageBuilderBase mergeFrom(MessageReader reader, ExtensionTable extensions) throws MessageParseException {
		ConfigMessage partial = null;
		ConfigMessage parsed;
		try {
			try {
				ConfigMessage.PARSER.getClass();
				parsed = new ConfigMessage(reader, extensions);
			} catch (MessageParseException e) {
				// The exception carries the message read so far; the outer handler merges it
				// before rethrowing.
				partial = (ConfigMessage)e.unfinishedMessage;
				throw e;
			}
		} catch (Throwable t) {
			// Keep whatever was read before the failure.
			if (partial != null) {
				this.mergeFrom(partial);
			}
			throw t;
		}
		this.mergeFrom(parsed);
		return this;
	}

	@Override
	public final Object clone() {
		// The copy starts from create() defaults and then takes every set field from this builder
		// through mergeFrom.
		ConfigBuilder copy = create();
		copy.mergeFrom(this.buildPartial());
		return copy;
	}

	@Override
	public final MessageBuilderBase mergeFromMessage(AbstractMessage2 message) {
		this.mergeFrom((ConfigMessage)message);
		return this;
	}

	public final ConfigMessage buildPartial() {
		ConfigMessage message = new ConfigMessage(this);
		int bits = this.bits;
		// Each presence bit is carried over in turn; builder bits 6 give setBits 0, then 2, then
		// 6. All three fields are copied even when their bit is clear.
		int setBits = 1;
		if ((bits & 1) != 1) {
			setBits = 0;
		}

		message.mode = this.mode;
		if ((bits & 2) == 2) {
			setBits |= 2;
		}

		message.filter = this.filter;
		int allBits = (bits & 4) == 4 ? setBits | 4 : setBits;
		message.limit = this.limit;
		message.bits = allBits;
		return message;
	}

	public final void mergeFrom(ConfigMessage other) {
		// Merging the default instance is skipped entirely, unknown fields included.
		if (other != ConfigMessage.DEFAULT_INSTANCE) {
			if ((other.bits & 1) == 1) {
				ConfigMode mode = other.mode;
				// A null mode in a message with bit 1 set fails here with NullPointerException.
				mode.getClass();
				this.bits |= 1;
				this.mode = mode;
			}

			if ((other.bits & 2) == 2) {
				FilterMessage filter = other.filter;
				FilterMessage current;
				// An already set filter is merged field by field instead of replaced.
				if ((this.bits & 2) == 2 && (current = this.filter) != FilterMessage.DEFAULT_INSTANCE) {
					FilterBuilder merged = FilterMessage.newBuilder(current);
					merged.mergeFrom(filter);
					this.filter = merged.buildPartial();
				} else {
					this.filter = filter;
				}

				this.bits |= 2;
			}

			if ((other.bits & 4) == 4) {
				int limit = other.limit;
				this.bits |= 4;
				this.limit = limit;
			}

			// The source's unknown fields are appended after this builder's own.
			this.unknownFields = this.unknownFields.concat(other.unknownFields);
		}
	}
}
