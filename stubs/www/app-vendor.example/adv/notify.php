[{"id": "1", "title": "برنامه شب‌های محرم", "message": "برنامه مراسم شب‌های محرم در پیام‌ها آمده است.", "link": "http://app-vendor.example/apps/ghadr"}]
