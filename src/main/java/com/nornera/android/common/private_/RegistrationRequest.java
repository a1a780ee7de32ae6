/*
 * Immutable pairing of a Registration with a version number, with value equality over both fields.
 */
package com.nornera.android.common.private_;

public class RegistrationRequest
{
	private Registration registration;
	private long version;

	public RegistrationRequest(Registration registration, long version)
	{
		this.registration = registration;
		this.version = version;
	}

	public Registration getRegistration()
	{
		return registration;
	}

	public long getVersion()
	{
		return version;
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		if(o == null || getClass() != o.getClass())
		{
			return false;
		}

		RegistrationRequest that = (RegistrationRequest) o;

		// A version mismatch ends the comparison before the registrations are compared.
		if(version != that.version)
		{
			return false;
		}
		return registration != null ?
		       registration.equals(that.registration) :
		       that.registration == null;

	}

	@Override
	public int hashCode()
	{
		int result = registration != null ? registration.hashCode() : 0;
		// Folds the 64-bit version into an int by xoring its halves; for example version
		// 4294967297 (2^32 + 1) xors to 4294967296, which truncates to 0.
		result = 31 * result + (int) (version ^ (version >>> 32));
		return result;
	}

	@Override
	public String toString()
	{
		return "RegistrationRequest{" +
		        "registration=" + registration +
		        ", version=" + version +
		        '}';
	}
}
