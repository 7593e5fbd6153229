[{"id": "1", "title": "برنامه شب‌های محرم", "message": "برنامه مراسم شب‌های محرم در پیام‌ها آمده است.", "link": "http://app-vendor.example/apps/ghadr"},
{"id": "2", "title": "نواهای تازه", "message": "نواهای تازه به فهرست مداحان افزوده شد.", "link": "http://app-vendor.example/apps/ghadr"}]
